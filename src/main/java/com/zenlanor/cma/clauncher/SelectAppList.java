/*
 * Grid panel that lists hidden and visible apps for selection. setApps loads both lists into a
 * PrivacyAppAdapter and, while selectable, reports offset and count to the LoadProgressListener.
 * The same listener receives cancel, confirm with the adapter's selected apps, and add clicks. In
 * confirm mode, cancel and OK taps are also logged as analytics events.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SelectAppList extends LinearLayout implements View.OnClickListener{

	private static final int FLOW_MODE_LIST = 1002;

	private static final int FLOW_MODE_CONFIRM = 1003;
	
	private TextView titleView;
	
	private View addButton,linLayout;
	
	GridView privacyGrid;
	
	LoadProgressListener callback;

	/**
	 * Starts in list mode; setConfirmMode switches it permanently to confirm mode for this
	 * instance.
	 */
	private int mode = FLOW_MODE_LIST;

	int offset = 0;
	
	public int count = 0;
		
	boolean selectable = true;
	
	/**
	 * Three columns at 160 dpi or less, four otherwise, matching SelectAppLayout.
	 */
	final int columns;

	PrivacyAppAdapter adapter;
	
	public SelectAppList(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new PrivacyAppAdapter(this,context);
		columns = LauncherApplication.densityDpi <= 160 ? 3 : 4;
	}

	/**
	 * Limits the grid height to a fixed number of rows when there are many apps.
	 */
	static void updateGridHeight(SelectAppList list, int appCount) {
		ViewGroup.LayoutParams layoutParams = list.privacyGrid.getLayoutParams();
		// Caps the grid at columns rows of cells once there are more than columns * 3 + 2 apps.
		// With four columns, 15 apps gives 15 / 3 = 5 > 4, so the height is fixed at four cells,
		// while 12 apps gives 4 and wraps its content.
		if (appCount / 3 > list.columns) {
			layoutParams.height = list.columns * list.getResources().getDimensionPixelOffset(R.dimen.folder_cell_height);
		} else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}
	
	public final void setCallback(LoadProgressListener callback){
		this.callback = callback;
	}
	
	public final void setTitle(String title){
		if (titleView != null){
			titleView.setText(title);
		}
	}
	
	public final void setApps(ArrayList<AppInfo> hiddenApps,ArrayList<AppInfo> visibleApps){
		adapter.setApps(hiddenApps, visibleApps);
		// Progress is reported only when a callback is set and the list is selectable.
		if (callback != null && selectable) {
			callback.onProgress(offset, count);
		}
	}
	
	public final void setSelectable(boolean selectable){
		this.selectable = selectable;
	}
	
	public final boolean isSelectable(){
		return selectable;
	}
	
	public final void setConfirmMode(){
		mode = FLOW_MODE_CONFIRM;
	}
	
	public final void showAddButton(boolean value){
		// The add button and the button row take the same spot, so exactly one of them is visible.
		if(value){
			addButton.setVisibility(View.VISIBLE);
			linLayout.setVisibility(View.INVISIBLE);
		}else{
			addButton.setVisibility(View.INVISIBLE);
			linLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	public final void showHideTitle(){
		String title = this.getResources().getString(R.string.hide_app);
		this.setTitle(title);
	}
	
	public final void reset(){
		adapter.clear();
		callback = null;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Analytics events are sent only in confirm mode.
			if (mode != FLOW_MODE_LIST) {
				if (mode == FLOW_MODE_CONFIRM){
					MobclickAgent.onEvent(mContext, "privacy_content_cancel");
				}
			}
			if (callback != null){
				callback.onCancel();
			}
			break;
		case R.id.btn_ok:
			if (mode != FLOW_MODE_LIST) {
				if (mode == FLOW_MODE_CONFIRM){
					MobclickAgent.onEvent (mContext, "privacy_content_ok");
				}
			}
			if (callback != null){
				callback.onConfirm(adapter.getSelectedApps());
			}
			break;
		case R.id.btn_add:
			// The add click is logged in every mode.
			MobclickAgent.onEvent (mContext, "privacy_content_add");
			if (callback != null){
				callback.onAddClicked();
			}
			break;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addButton = findViewById(R.id.btn_add);
		linLayout = findViewById(R.id.btn_lin);
		privacyGrid = (GridView)findViewById(R.id.privacy_applist_content);
		titleView = (TextView)findViewById(R.id.privacy_applpplist_title);
		privacyGrid.setOnItemClickListener(new ListItemClickListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		addButton.setOnClickListener(this);
		// The adapter is built in the constructor and attached only once the child views exist.
		privacyGrid.setAdapter(adapter);
	}
}
