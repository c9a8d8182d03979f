/*
 * Lays out category items two per list row, each cell with its own background drawable, title,
 * optional description and image, and opens a details screen when a cell is tapped. The
 * constructor computes shared layout parameters once from screen width and density. getView reuses
 * a CategoryViewHolder per row view and calls bindCell for the left cell and, when it exists, the
 * right one. bindCell stores the item as the cell's tag, which onClick reads back to build the
 * launch extras.
 */
package com.zenlanor.elegant.theme.adapter;

import com.zenlanor.elegant.adapter.ItemListAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CategoryItemModel;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class CategoryAdapter extends ItemListAdapter<CategoryItemModel> implements
        View.OnClickListener {

    /**
     * Built once in the constructor and shared by every row view, so all cells get the same size
     * and margins.
     */
    private LinearLayout.LayoutParams leftParams = null;
    private LinearLayout.LayoutParams rightParams = null;
    private RelativeLayout.LayoutParams imageParams = null;
    private Activity activity;
    /**
     * Cycled through by item index so that neighbouring cells get different backgrounds.
     */
    private int[] backgroundResIds = {R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e,
            R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k};

    public CategoryAdapter(Activity mainActivity) {
        activity = mainActivity;

        // With density 3 and a 1080 px wide screen: blank is 48, item width is 516, height is
        // (int)(516*180/344) = 270, image width is (int)(152*516/344) = 228, and the margins are 6
        // and 12 px.
        float blankTotalWidth = 32.0f * ConnectivityUtil.getDensity(mainActivity) / 2.0f;

        float itemWidth = (ScreenUtils.getScreenWidth(mainActivity) - blankTotalWidth) / 2.0f;

        int height = (int) (itemWidth * 180f / 344f);
        float dencity = ConnectivityUtil.getDensity(mainActivity);

        leftParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        leftParams.weight = 1;
        // The left cell keeps a gap on its right and the right cell a gap on its left, so the two
        // halves are separated by 4 density units in total.
        leftParams.setMargins(0, 0, (int) (2.0f * dencity),
                (int) (4.0f * dencity));

        rightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        rightParams.weight = 1;
        rightParams.setMargins((int) (2.0f * dencity),
                0, 0, (int) (4 * dencity));

        // The image takes 152/344 of the cell width and the full cell height, and bindCell passes
        // these same dimensions to the image loader.
        imageParams = new RelativeLayout.LayoutParams((int) (152.0f * itemWidth / 344.0f),
                height);
    }

    // 根据位置选择合适的背景图
    private int pickBackground(int position) {
        // This equals position modulo the array length for non-negative input, so index 23 with 10
        // drawables picks entry 3.
        int length = backgroundResIds.length;
        while (position >= length) {
            position -= length;
        }
        return backgroundResIds[position];
    }

    /**
     * Appends only items not already held, judged by equals through contains, and keeps the
     * existing order. Null or empty input leaves the list untouched and triggers no refresh.
     */
    @Override
    public void setItems(List<CategoryItemModel> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (CategoryItemModel item : items) {
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts rows, not items: the item count divided by two and rounded up, so 5 items give 3 rows
     * and 1 or 2 items give 1.
     */
    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        if (items.size() <= 2) {
            return 1;
        }
        return items.size() % 2 > 0 ? (items.size() / 2 + 1) : (items.size() / 2);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row view is inflated only when none is recycled. Its holder caches the eight child
        // views with their layout parameters, and later calls read the holder back from the view's
        // tag.
        CategoryViewHolder holder = null;
        if (view == null) {
            holder = new CategoryViewHolder();
            view = View.inflate(activity, R.layout.e, null);
            view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.e));
            holder.leftContainer = (RelativeLayout) view.findViewById(R.id.n);
            holder.leftImage = (RecyclingImageView) view.findViewById(R.id.l);
            holder.leftTitle = (TextView) view.findViewById(R.id.p);
            holder.leftDescription = (TextView) view.findViewById(R.id.j);
            holder.rightContainer = (RelativeLayout) view.findViewById(R.id.o);
            holder.rightImage = (RecyclingImageView) view.findViewById(R.id.m);
            holder.rightTitle = (TextView) view.findViewById(R.id.q);
            holder.rightDescription = (TextView) view.findViewById(R.id.k);

            holder.leftContainer.setLayoutParams(leftParams);
            holder.leftImage.setLayoutParams(imageParams);
            holder.rightContainer.setLayoutParams(rightParams);
            holder.rightImage.setLayoutParams(imageParams);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }
        // Row n shows items 2n and 2n+1. With 5 items, row 2 shows item 4 on the left and hides
        // the right cell, since index 5 is past the end.
        int left = 2 * position;
        int right = 2 * position + 1;
        holder.leftContainer.setBackgroundResource(pickBackground(left));
        bindCell(holder.leftContainer, holder.leftTitle, holder.leftDescription,
                holder.leftImage, left);
        if (right >= items.size()) {
            // INVISIBLE keeps the hidden cell's space, so with both cells weighted 1 the lone left
            // cell stays half width.
            holder.rightContainer.setVisibility(View.INVISIBLE);
        } else {
            // A recycled row may have hidden its right cell earlier, so visibility is restored
            // here.
            holder.rightContainer.setVisibility(View.VISIBLE);
            holder.rightContainer.setBackgroundResource(pickBackground(right));
            bindCell(holder.rightContainer, holder.rightTitle, holder.rightDescription,
                    holder.rightImage, right);
        }

        return view;
    }

    /**
     * Fills one cell from the item at this index and hides the description view when its text is
     * null or empty, so the title stands alone.
     */
    private void bindCell(RelativeLayout container, TextView title,
            TextView description, RecyclingImageView img, int position) {
        CategoryItemModel item = items.get(position);
        container.setOnClickListener(this);
        // onClick reads this tag to know which item was tapped.
        container.setTag(item);
        title.setText(item.name);
        String des = item.description;
        if (TextUtils.isEmpty(des)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(des);
        }

        // The image is requested at the size set in imageParams.
        DataManager.getInstance().loadImage(item, img, R.drawable.l, R.drawable.m, imageParams.width,imageParams.height);
    }

    /**
     * Ignores views without an item tag. Otherwise it logs an analytics event and starts
     * ThemeDetailsActivity for a result with request code 291, passing the name as title, the type
     * as id, the description and two fixed integers.
     */
    @Override
    public void onClick(View v) {
        CategoryItemModel item = (CategoryItemModel) v.getTag();
        if (item == null) {
            return;
        }
        String title = item.name;
        // The analytics event is sent only when the name is non-null, but the launch goes ahead
        // either way.
        if (title != null) {
            MobclickAgent.onEvent(DataManager.getInstance().getContext(), "elegant_click_theme_category_count", title);
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", item.name);
        bundle.putString("id", item.type);
        bundle.putString("description", item.description);
        bundle.putInt("requestType", 4);
        bundle.putInt("frgment_type", 16);
        Intent wallpaperDetailIntent = new Intent(activity, ThemeDetailsActivity.class);
        wallpaperDetailIntent.putExtras(bundle);
        activity.startActivityForResult(wallpaperDetailIntent, 291);
    }
}
