/*
 * Shows a list of wallpapers two per row, each cell square and half the screen width, and marks
 * the one in use. The constructor precomputes margin sets for left and right cells, with an extra
 * top margin for the first row, and reads the in-use wallpaper key. getView turns a row index into
 * item indices, and bindItem fills each cell. The in-use key cachePath is compared with the MD5
 * hash of each unit's path; setAppliedPosition and setShowEditMarks change that shared state and
 * redraw every row.
 */
package com.zenlanor.elegant.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.ImageSlot;
import com.zenlanor.elegant.util.ScreenUtils;
import com.zenlanor.elegant.wallpaper.WallPaperNativeActivity;
import com.zenlanor.elegant.wallpaper.dao.WallPaperFileCache;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.io.File;
import java.util.List;

public final class WallPaperAdapter extends ItemListAdapter<WallPaperUnit> {

    /**
     * Inflates rows and receives clicks and long clicks on the images and edit marks.
     */
    private WallPaperNativeActivity activity;
    private ViewGroup.LayoutParams leftParams, rightParams, leftTopParams, rightTopParams;
    private boolean showEditMarks = false;
    /**
     * Side length in pixels of each square cell, also the size at which thumbnails are requested.
     */
    private int itemSize = 0;
    /**
     * Compared with the MD5 hash of each unit's path; while null, no cell gets the current mark.
     */
    private String cachePath;

    public WallPaperAdapter(WallPaperNativeActivity activity) {
        this.activity = activity;
        final int BIG_ITEM_Y_SPACE = activity.getResources().getDimensionPixelSize(R.dimen.big_item_y_space);
        final int BIG_ITEM_LEFT_SPACE = activity.getResources().getDimensionPixelSize(R.dimen.big_item_left_space);
        final int BIG_ITEM_RIGHT_SPACE = activity.getResources().getDimensionPixelSize(R.dimen.big_item_right_space);
        // Two cells share the width left after two outer gaps and one middle gap, e.g. a 1080 px
        // screen with 20 px outer and 40 px middle gaps gives (1080 - 40 - 40) / 2 = 500 px.
        itemSize = (ScreenUtils.getScreenWidth(activity) - 2 * (BIG_ITEM_LEFT_SPACE) - BIG_ITEM_RIGHT_SPACE) / 2;
        ViewGroup.MarginLayoutParams lp1 = new ViewGroup.MarginLayoutParams(itemSize, itemSize);
        lp1.leftMargin = BIG_ITEM_LEFT_SPACE;
        // Copied into LinearLayout params, the type the row's containers are given.
        leftParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp1));

        ViewGroup.MarginLayoutParams lp2 = new ViewGroup.MarginLayoutParams(itemSize, itemSize);
        lp2.leftMargin = BIG_ITEM_LEFT_SPACE;
        lp2.topMargin = BIG_ITEM_Y_SPACE;
        // Only the first row adds the vertical gap above its cells.
        leftTopParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp2));

        ViewGroup.MarginLayoutParams lp3 = new ViewGroup.MarginLayoutParams(itemSize, itemSize);
        // Right cells take the middle gap on their left and the outer gap on their right.
        lp3.leftMargin = BIG_ITEM_RIGHT_SPACE;
        lp3.rightMargin = BIG_ITEM_LEFT_SPACE;
        rightParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp3));

        ViewGroup.MarginLayoutParams lp4 = new ViewGroup.MarginLayoutParams(itemSize, itemSize);
        lp4.leftMargin = BIG_ITEM_RIGHT_SPACE;
        lp4.rightMargin = BIG_ITEM_LEFT_SPACE;
        lp4.topMargin = BIG_ITEM_Y_SPACE;
        rightTopParams = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(lp4));
        cachePath = WallPaperFileCache.getInUseWallpaper(activity);
    }

    @Override
    public void setItems(List<WallPaperUnit> src) {
        // Copies the new items into the existing list; if no list exists yet, nothing changes and
        // no redraw happens.
        if (items != null) {
            items.clear();
            items.addAll(src);
            notifyDataSetChanged();
        }
    }

    /** The wallpaper at the position is now the one in use: its mark moves there. */
    public void setAppliedPosition(int position) {
        // Stores the hash in the form bindItem compares against, so the current mark moves on the
        // redraw.
        cachePath = new Md5Hash(items.get(position).path).getHash();
        notifyDataSetChanged();
    }

    public void setShowEditMarks(boolean editMode) {
        this.showEditMarks = editMode;
        notifyDataSetChanged();
    }

    // Each row shows two wallpapers
    @Override
    public int getCount() {
        // Counts rows, not items; an odd last item gets a row of its own, e.g. 5 items give 5 % 2
        // + 5 / 2 = 3 rows, and 1 or 2 items give one row.
        if (items == null || items.isEmpty()) {
            return 0;
        } else {
            int count = items.size();
            if (count <= 2) {
                return 1;
            } else {
                return count % 2 + count / 2;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Takes an item index, not the row index that getView receives.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = new RowHolder();
        // convertView is not reused, so every call inflates a fresh row with new views and
        // listeners.
        final View itemView = View.inflate(activity, R.layout.wallpaper_local_row, null);
        holder.leftContainer = (RelativeLayout) itemView.findViewById(R.id.left_container);
        holder.leftImage = (ImageView) itemView.findViewById(R.id.left_image);
        holder.leftSelectIcon = (ImageView) itemView.findViewById(R.id.left_select_icon);
        holder.rightContainer = (RelativeLayout) itemView.findViewById(R.id.right_container);
        holder.rightImage = (ImageView) itemView.findViewById(R.id.right_image);
        holder.rightSelectIcon = (ImageView) itemView.findViewById(R.id.right_select_icon);
        itemView.setTag(holder);
        if (position == 0) {
            holder.leftContainer.setLayoutParams(leftTopParams);
            holder.rightContainer.setLayoutParams(rightTopParams);
        } else {
            holder.leftContainer.setLayoutParams(leftParams);
            holder.rightContainer.setLayoutParams(rightParams);
        }
        // Turns the row index into the left item's index; row 2 shows items 4 and 5.
        position = position * 2;
        bindItem(holder.leftImage, holder.leftSelectIcon, position);
        if (position + 1 < items.size()) {
            holder.rightContainer.setVisibility(View.VISIBLE);
            bindItem(holder.rightImage, holder.rightSelectIcon, position + 1);
        } else {
            // INVISIBLE rather than GONE keeps the empty right slot's space in the row.
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }

    private void bindItem(ImageView image, ImageView checkView, int position) {
        // Errors thrown while binding are printed and swallowed, so one cell cannot stop the list
        // from drawing.
        try {
            // Mark the wallpaper that is currently in use
            if (cachePath != null && new Md5Hash(items.get(position).path).getHash().equals(cachePath)) {
                checkView.setImageResource(R.drawable.wallpaper_current_mark);
                checkView.setVisibility(View.VISIBLE);
                // The current mark gets no click listener, so taps on it are not handled.
                checkView.setOnClickListener(null);
            } else {
                if (showEditMarks) {
                    checkView.setImageResource(R.drawable.wallpaper_edit_mark);
                    checkView.setVisibility(View.VISIBLE);
                    // The item index goes on the tag for the activity's click handler.
                    checkView.setTag(Integer.valueOf(position));
                    checkView.setOnClickListener(activity);
                } else {
                    checkView.setVisibility(View.INVISIBLE);
                }
            }
            image.setOnClickListener(activity);
            image.setOnLongClickListener(activity);
            WallPaperUnit unit = items.get(position);
            // The unit itself is the image's tag, reachable from the activity's click and
            // long-click handlers.
            image.setTag(unit);
            // file stays null when findCachedFile returns null and is passed to loadThemeToFile as
            // is, with the unit path and the cell size.
            String path = WallPaperFileCache.findCachedFile(unit.path);
            File file = null;
            if (path != null) {
                file = new File(path);
            }
            ImageSlot slot = new ImageSlot(image, unit.path, itemSize, itemSize, 0);
            ThemeManager.getInstance().loadThemeToFile(slot, file);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

}
