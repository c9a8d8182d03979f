/*
 * Shows one category of wallpaper thumbnails two per row and opens a browse screen at the tapped
 * one. The items live in the shared WallPaperListCache under categoryType, not in the inherited
 * list, so getItems, setItems, getCount, getItem and getView all go through that cache. Cells are
 * squares of half the screen width, with a top margin only on the first row. Each thumbnail's tag
 * holds its item index, and onClick uses it as the start position in the list it sends.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.util.ScreenUtils;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;
import com.zenlanor.elegant.wallpaper.dao.WallPaperImageLoader;
import com.zenlanor.elegant.wallpaper.dao.WallPaperListCache;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.util.ArrayList;
import java.util.List;

public final class WallPaperGridAdapter extends ItemListAdapter<WallPaperUnit> implements View.OnClickListener {
    /**
     * Key into WallPaperListCache for this adapter's list; it is also sent to the browse screen.
     */
    private int categoryType = 0;
    /**
     * Stays null when none is given; only then is the name extra left out of the browse intent.
     */
    private String categoryName;
    private ViewGroup.LayoutParams leftParams, rightParams, leftTopParams, rightTopParams;
    private Activity activity;
    
    public WallPaperGridAdapter(Activity activity, int categoryType, String categoryName) {
        this.categoryType = categoryType;
        this.activity = activity;
        if (categoryName != null) {
            this.categoryName = categoryName;
        }
        final int BIG_ITEM_Y_SPACE = this.activity.getResources().getDimensionPixelSize(R.dimen.big_item_y_space);
        final int BIG_ITEM_LEFT_SPACE = this.activity.getResources().getDimensionPixelSize(R.dimen.big_item_left_space);
        final int BIG_ITEM_RIGHT_SPACE = this.activity.getResources().getDimensionPixelSize(R.dimen.big_item_right_space);
        // For example, a 720 px screen with 16 px outer and 32 px middle gaps gives (720 - 32 -
        // 32) / 2 = 328 px per square cell.
        final int width = (ScreenUtils.getScreenWidth(this.activity) - 2 * (BIG_ITEM_LEFT_SPACE) - BIG_ITEM_RIGHT_SPACE) / 2;
        ViewGroup.MarginLayoutParams lp1 = new ViewGroup.MarginLayoutParams(width, width);
        lp1.leftMargin = BIG_ITEM_LEFT_SPACE;
        leftParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp1));

        ViewGroup.MarginLayoutParams lp2 = new ViewGroup.MarginLayoutParams(width, width);
        lp2.leftMargin = BIG_ITEM_LEFT_SPACE;
        lp2.topMargin = BIG_ITEM_Y_SPACE;
        leftTopParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp2));

        ViewGroup.MarginLayoutParams lp3 = new ViewGroup.MarginLayoutParams(width, width);
        lp3.leftMargin = BIG_ITEM_RIGHT_SPACE;
        lp3.rightMargin = BIG_ITEM_LEFT_SPACE;
        rightParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp3));

        ViewGroup.MarginLayoutParams lp4 = new ViewGroup.MarginLayoutParams(width, width);
        lp4.leftMargin = BIG_ITEM_RIGHT_SPACE;
        lp4.rightMargin = BIG_ITEM_LEFT_SPACE;
        lp4.topMargin = BIG_ITEM_Y_SPACE;
        rightTopParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp4));
    }

    @Override
    public ArrayList<WallPaperUnit> getItems() {
        // Returns the cache's list for this category, so it reflects every unit added under that
        // type.
        return WallPaperListCache.getInstance().getUnitsByType(categoryType);
    }

    @Override
    public void setItems(List<WallPaperUnit> src) {
        // Units go into the shared cache under this category rather than into the inherited items
        // list.
        WallPaperListCache.getInstance().addUnits(categoryType, src);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // Row count rounds up: 7 items give 7 / 2 + 7 % 2 = 3 + 1 = 4 rows, the last with only a
        // left cell; an empty list gives 0.
        return WallPaperListCache.getInstance().getUnitsByType(categoryType).size() / 2 + WallPaperListCache.getInstance().getUnitsByType(categoryType).size() % 2;
    }

    @Override
    public Object getItem(int position) {
        // position is an item index in the category list, not a row index.
        return WallPaperListCache.getInstance().getUnitsByType(categoryType).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            holder = new CellHolder();
            itemView = View.inflate(activity, R.layout.wallpaper_grid_row, null);
            holder.thumbnail = (ImageView) itemView.findViewById(R.id.grid_left_thumbnail);
            // In this layout the selectIcon field holds the right-hand thumbnail.
            holder.selectIcon = (ImageView) itemView.findViewById(R.id.grid_right_thumbnail);
            itemView.setTag(holder);
        } else {
            // A recycled row reuses its views, and their params, tags, listeners and visibility
            // are reset below.
            holder = (CellHolder) itemView.getTag();
        }
        if (position == 0) {
            holder.thumbnail.setLayoutParams(leftTopParams);
            holder.selectIcon.setLayoutParams(rightTopParams);
        } else {
            holder.thumbnail.setLayoutParams(leftParams);
            holder.selectIcon.setLayoutParams(rightParams);
        }

        // The thumbnail address is the unit's iconPath with the getPreviewFileName suffix
        // appended; row n shows items 2n and 2n + 1.
        String url = WallPaperListCache.getInstance().getUnitsByType(categoryType).get(position * 2).iconPath + WallPaperImageLoader.getPreviewFileName(activity);
        // onClick reads this item index back.
        holder.thumbnail.setTag(position * 2);
        try {
            WallPaperImageLoader.loadThumbnail(activity, url, holder.thumbnail, position * 2);
        } catch (Error e) {
            e.printStackTrace();
        }
        holder.thumbnail.setOnClickListener(this);
                
        // True when the right item exists, that is 2n + 1 < size; with 7 items, row 3 would need
        // index 7, so its right cell is hidden.
        if (position * 2 + 1 <= WallPaperListCache.getInstance().getUnitsByType(categoryType).size() - 1) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setTag(position * 2 + 1);

            String rightUrl = WallPaperListCache.getInstance().getUnitsByType(categoryType).get(position * 2 + 1).iconPath + WallPaperImageLoader.getPreviewFileName(activity);

            try {
                WallPaperImageLoader.loadThumbnail(activity, rightUrl, holder.selectIcon, position * 2 + 1);
            } catch (Error e) {
                e.printStackTrace();
            }
            holder.selectIcon.setOnClickListener(this);
        } else {
            // A hidden view takes no taps, so the tag and listener left from an earlier binding
            // are never used.
            holder.selectIcon.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the item index that getView stored on the thumbnail's tag.
        final int id = (Integer) v.getTag();
        final Intent browser = new Intent();
        // The intent carries the start index, the full category list, the tapped unit and the
        // category type.
        browser.putExtra("position", id);
        // The browse screen pages through the whole list, starting at the tapped wallpaper.
        browser.putParcelableArrayListExtra("all", getItems());
        browser.putExtra("single", getItems().get(id));
        browser.putExtra("type", categoryType);
        if (categoryName != null) {
            // The category name goes under the key "categoryType", while the numeric type goes
            // under "type".
            browser.putExtra("categoryType", categoryName);
        }
        browser.setClass(activity, WallPaperBrowseActivity.class);
        // The result of the browse screen comes back to the activity under request code 330.
        activity.startActivityForResult(browser, 330);
    }
}
