/*
 * Shows wallpaper categories two per row; getView maps row n to items 2n and 2n+1 and hides the
 * second half when it is past the end. Each cover carries its category as tag and, when tapped,
 * opens WallPaperCategoryChildActivity with the category's type and name. setItems only ever
 * appends categories not already held.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.ImageSlot;
import com.zenlanor.elegant.wallpaper.WallPaperCategoryChildActivity;
import com.zenlanor.elegant.wallpaper.dao.WallPaperCategoryModel;

import java.util.List;

public final class WallPaperCategoryAdapter extends
		ItemListAdapter<WallPaperCategoryModel> implements OnClickListener {
	private Activity activity;

	public WallPaperCategoryAdapter(final Activity activity) {
		this.activity = activity;
	}

	private void bindCategory(final ImageView cover, final TextView title,
			final int index) {
		final WallPaperCategoryModel category = items.get(index);
		title.setText(category.name);

		cover.setTag(category);
		cover.setOnClickListener(this);

		// 加载远程图片
		final ImageSlot slot = new ImageSlot(cover, category.getName(),
				cover.getWidth(), cover.getHeight(),
				R.drawable.theme_preview_default_image);
		// The slot takes the cover's current size, which is 0 on a view not yet laid out, and the
		// default preview image as placeholder.
		ThemeManager.getInstance().loadTheme(slot);
	}

	/**
	 * 设置渲染数据
	 * 
	 * @param models
	 * 
	 */
	@Override
	public final void setItems(final List<WallPaperCategoryModel> models) {
		if (models == null || models.isEmpty()) {
			return;
		}

		// Each model is checked against the growing list, so repeats within one batch are dropped
		// too; null or empty input changes nothing.
		for (WallPaperCategoryModel model : models) {
			if (items.contains(model)) {
				continue;
			}

			items.add(model);
		}

		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		if (items == null || items.isEmpty()) {
			return 0;
		}

		// Rows = ceil(size / 2); e.g. 5 items: 5 % 2 = 1, so 5 / 2 + 1 = 3 rows, the last holding
		// only item 4.
		return items.size() <= 2 ? 1 : (items.size() % 2) > 0 ? items.size() / 2 + 1
				: items.size() / 2;
	}

	@Override
	public final Object getItem(final int position) {
		// Returns a fresh empty model on each call, not the row's categories.
		return new WallPaperCategoryModel();
	}

	@Override
	public final long getItemId(final int i) {
		return i;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		CategoryViewHolder2 holder;
		View view = convertView;
		if (view == null) {
			holder = new CategoryViewHolder2();
			view = View.inflate(activity, R.layout.wallpaper_category_item, null);

			holder.firstCover = (ImageView) view.findViewById(R.id.wallpaper_category_cover1);
			holder.firstTitle = (TextView) view.findViewById(R.id.wallpaper_category_title1);
			holder.container = (RelativeLayout) view.findViewById(R.id.wallpaper_container_layout);
			holder.secondCover = (ImageView) view.findViewById(R.id.wallpaper_category_cover2);
			holder.secondTitle = (TextView) view.findViewById(R.id.wallpaper_category_title2);

			view.setTag(holder);
		} else {
			holder = (CategoryViewHolder2) view.getTag();
		}

		// Only the first row gets the top margin as padding; every row gets the bottom one.
		if (position == 0) {
			view.setPadding(0,
					activity.getResources().getDimensionPixelSize(R.dimen.common_category_margin_top), 0,
					activity.getResources().getDimensionPixelSize(R.dimen.common_category_margin_bottom));
		} else {
			view.setPadding(0, 0, 0,
					activity.getResources().getDimensionPixelSize(R.dimen.common_category_margin_bottom));
		}

		// 显示第一个壁纸分类
		int index = position * 2;
		bindCategory(holder.firstCover, holder.firstTitle, index);

		index++;
		// With an odd count the last row's container becomes INVISIBLE, keeping its space; other
		// rows set it VISIBLE again since the view may be recycled.
		if (index >= items.size()) {
			holder.container.setVisibility(View.INVISIBLE);
			return view;
		}

		// 显示第二个壁纸分类
		holder.container.setVisibility(View.VISIBLE);
		bindCategory(holder.secondCover, holder.secondTitle, index);

		return view;
	}

	@Override
	public final void onClick(final View view) {
		// Only covers bound by bindCategory carry a tag; untagged views are ignored.
		if (view.getTag() == null) {
			return;
		}

		final WallPaperCategoryModel category = (WallPaperCategoryModel) view.getTag();

		final Intent intent = new Intent();
		intent.setClass(activity, WallPaperCategoryChildActivity.class);
		intent.putExtra("CategoryChildType", category.type);
		intent.putExtra("CategoryChildName", category.name);
		activity.startActivity(intent);
	}
}
