/*
 * Lists subject items one per row with a title, description and an image sized from the screen
 * width. The constructor computes one set of image layout parameters shared by all rows. setItems
 * merges new items without duplicates, and getView reuses a SubjectViewHolder and skips binding
 * when the position has no item.
 */
package com.zenlanor.elegant.theme.adapter;

import com.zenlanor.elegant.adapter.ItemListAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.SubjectInfoModel;
import com.zenlanor.elegant.util.ScreenUtils;

import java.util.List;

public final class SubjectAdapter extends ItemListAdapter<SubjectInfoModel> {

	private Context context;
    private LinearLayout.LayoutParams itemLayoutParams;
	
	public SubjectAdapter(Context context) {
        this.context = context;
        float padding = 12.0f;
		// With a 1080 px screen at density 3: width is 1080 - 36 = 1044, h is (int)(1044*204/696)
		// = 306, and w is 306*344/204 = 516, giving a 344:204 image shape.
		float width = ScreenUtils.getScreenWidth(context) - ConnectivityUtil.getDensity(context) * (padding * 2) / 2.0f;
		int h = (int) (width * 204.0f / 696.0f);
		int w = h * 344 / 204;
        itemLayoutParams = new LinearLayout.LayoutParams(w, h);
        itemLayoutParams.setMargins(1, 1, 1, 1);
    }
	
	@Override
	public void setItems(List<SubjectInfoModel> items) {
		if (items == null || items.isEmpty()) {
			return;
		}
        // An empty list takes the whole batch at once. Otherwise each incoming item is added in
        // arrival order, but only if an equal item is not already held.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            for (SubjectInfoModel item : items) {
                if (!this.items.contains(item)) {
                    this.items.add(item);
                }
            }
            notifyDataSetChanged();
        }
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	@Override
    public Object getItem(int position) {
        return getSubject(position);
    }
    
    /**
     * Returns null for any index outside the list instead of throwing, and getView checks for this
     * before binding.
     */
    private SubjectInfoModel getSubject(int position) {
        if (position >=0 && position < items.size()) {
        return items.get(position);
        } else {
            return null;
        }
    }
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public View getView(int position, View view, ViewGroup parent) {
        SubjectViewHolder holder = null;
        if (view == null) {
            holder = new SubjectViewHolder();
            view = View.inflate(context, R.layout.h, null);
            holder.image = (RecyclingImageView) view.findViewById(R.id.bd);
            holder.title = (TextView) view.findViewById(R.id.bf);
            holder.description = (TextView) view.findViewById(R.id.be);

            holder.image.setLayoutParams(itemLayoutParams);
            view.setTag(holder);
        } else {
            holder = (SubjectViewHolder) view.getTag();
        }

        // Binding requests the image at the size of the shared layout parameters.
        SubjectInfoModel s = getSubject(position);
        if (s != null) {
            holder.title.setText(s.name);
            holder.description.setText(s.description);
            DataManager.getInstance().loadImage(s, holder.image, R.drawable.p, 0, itemLayoutParams.width, itemLayoutParams.height);
        }

        return view;
    }
}
