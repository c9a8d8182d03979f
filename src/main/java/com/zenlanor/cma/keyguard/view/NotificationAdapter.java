package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.display.TimeUtils;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the lock screen's notification list, newest first, one row per package.
 */
final class NotificationAdapter extends BaseAdapter {
	private final Context context;
	private final List<NotificationInfo> items = new ArrayList<NotificationInfo>();

	NotificationAdapter(Context context, boolean accessibility) {
		this.context = context;
	}

	/** Puts the row on top, replacing the package's earlier row. */
	final void add(NotificationInfo info) {
		remove(info);
		items.add(0, info);
	}

	/** Removes the package's row. */
	final void remove(NotificationInfo info) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).packageName != null && items.get(i).packageName.equals(info.packageName)) {
				items.remove(i);
			}
		}
	}

	final void remove(int position) {
		items.remove(position);
	}

	final void clear() {
		items.clear();
	}

	final NotificationInfo getNotification(int position) {
		return items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.keyguard_notification_item, parent, false);
		}
		NotificationInfo info = items.get(position);
		String title = info.label != null ? info.label : info.appName;
		long time = info.msgTime != 0 ? info.msgTime : info.time;
		((ImageView) view.findViewById(R.id.item_icon)).setImageDrawable(info.icon);
		((TextView) view.findViewById(R.id.item_title)).setText(
				info.count > 1 ? title + " (" + info.count + ")" : title);
		((TextView) view.findViewById(R.id.item_content)).setText(info.content);
		((TextView) view.findViewById(R.id.item_time)).setText(
				time != 0 ? TimeUtils.formatTime(context, time) : "");
		return view;
	}
}
