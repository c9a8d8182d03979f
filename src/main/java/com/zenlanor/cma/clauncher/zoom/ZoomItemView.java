/*
 * Builds one zoom-grid tile by inflating the zoom_item layout, finding its parent layout, preview
 * image, delete icon and home icon, and sizing the tile from the screen dimensions. The inflated
 * layout becomes the item's view, tagged with its image view. ZoomDragGridView reads isAddItem and
 * getParentLayout to find the trailing add tile and hide or show it.
 */
package com.zenlanor.cma.clauncher.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;

/**
 * Grid item of the zoom view.
 */
public final class ZoomItemView extends GridItem {
    private Launcher launcher;
	private boolean addItem = false;
	private LinearLayout parentLayout;
    private LinearLayout itemView;
    private Context context;
    private boolean deleteMode = false;

    private ImageView imageView;

    private ImageView deleteIcon;

    private ImageView homeIcon;

    private boolean editing = false;

    /**
     * Still null when the constructor hands it to the image view, so the preview starts empty.
     */
    private Bitmap icon = null;
    
    /**
     * Instantiates a new grid item.
     *
     * @param context the context
     */
    public ZoomItemView(final Context context) {
      super(context);
      this.context = context;
      // The context must be a Launcher, or this cast fails.
      launcher = (Launcher) context;
      /* Load layout */
      itemView = (LinearLayout) LayoutInflater.from(this.context).inflate(
          R.layout.zoom_item, null);
      /* Initiate components */
      parentLayout = (LinearLayout) itemView.findViewById(R.id.zoom_parent);
      imageView = (ImageView) itemView.findViewById(R.id.zoom_image);
      deleteIcon = (ImageView) itemView.findViewById(R.id.zoom_delete_icon);
      homeIcon = (ImageView) itemView.findViewById(R.id.zoom_home_icon);
      /* Set the size of this item. */
      final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
          (7 * DeviceUtils.getScreenWidth(this.context)) / 24,
          (5 * DeviceUtils.getScreenHeight(this.context)) / 18);
      // The tile is 7/24 of the screen width by 5/18 of the screen height; e.g. a 1080 by 1920
      // screen gives 315 by 533, with integer division dropping the fraction.
      itemView.setLayoutParams(params);
      
      imageView.setImageBitmap(icon);
      // Tagging the layout with its image view lets the image be reached from the view alone.
      this.itemView.setTag(this.imageView);
      this.view = itemView;
    }
    
    /**
     * @return the parentLayout
     */
    public final LinearLayout getParentLayout() {
		return parentLayout;
	}
    
    /**
     * @return the addItem
     */
    public final boolean isAddItem() {
		return addItem;
	}
}
