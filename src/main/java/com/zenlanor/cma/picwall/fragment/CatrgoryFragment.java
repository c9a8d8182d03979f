/*
 * Shows wallpaper categories in a grid, where each cell has a picture and a blurred strip cut from
 * that picture's bottom. onCreateView inflates the layout and creates the data manager, the bitmap
 * map and the CategoryAdapter. onViewCreated loads the category list, starts PicWallTask with the
 * adapter and list, and attaches the adapter. loadCategoryImage fills a cell's main image from
 * bitmapCache or from a download, and setCategoryImage derives the blurred strip and stores it
 * through ImageCache under the image URL. onResume and bindHeader show a no-network view in place
 * of the grid when offline, and the header callbacks style the shared title bar and open the
 * search screen.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.BlurUtil;
import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.theme.download.ImageDownloader;
import com.zenlanor.cma.picwall.activity.PicWallSearchActivity;
import com.zenlanor.cma.picwall.cache.ImageCache;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.task.PicWallTask;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CatrgoryFragment extends Fragment implements HeaderActionListener, HeaderBindListener {
    private GridView gridView;
    private IconBgDataManager dataSource;
    ArrayList categories;
    CategoryAdapter adapter;
    /**
     * Maps keys to Bitmaps. loadCategoryImage looks entries up by image URL, while
     * setCategoryImage looks them up by the isBlur key.
     */
    HashMap bitmapCache;
    boolean loaded = false;
    private ViewGroup noNetworkView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.category_list_gridview, container, false);
        bitmapCache = new HashMap();
        dataSource = new IconBgDataManager(getActivity());
        gridView = (GridView) v.findViewById(R.id.CategoryGridView);
        noNetworkView = (ViewGroup) v.findViewById(R.id.no_network);
        adapter = new CategoryAdapter(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swaps the grid and the no-network view by the connection, as bindHeader does.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
          noNetworkView.setVisibility(View.VISIBLE);
          gridView.setVisibility(View.INVISIBLE);
        } else {
          noNetworkView.setVisibility(View.INVISIBLE);
          gridView.setVisibility(View.VISIBLE);
        }
        gridView.setOnScrollListener(new CategoryScrollListener(this));
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If loading throws, categories stays null: PicWallTask still starts, but the adapter is
        // not attached to the grid.
        try {
			categories = dataSource.getCategories();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // PicWallTask is started before the adapter is set on the grid and receives the same
        // adapter and list.
        new PicWallTask(getActivity(), adapter, categories).execute();
        if (null != categories && null != adapter) {
        	gridView.setAdapter(adapter);
        }
        gridView.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    // Shows a blurred strip cut from the bottom of the category bitmap, cached by URL.
    private void setCategoryImage(String mUrl, ImageView categoryImage, Bitmap bitmap, String isBlur) {

        new ImageCache();

        // Sources are tried in order: bitmapCache under the isBlur key, then ImageCache under
        // mUrl, and only then a newly cut strip.
        Bitmap returnValue = (Bitmap) bitmapCache.get(isBlur);
        if (returnValue != null) {
            categoryImage.setImageBitmap(returnValue);
            categoryImage.setVisibility(View.VISIBLE);
        } else {
            Bitmap loadImage = ImageCache.getBitmap(mUrl);
            if (loadImage != null) {
                categoryImage.setImageBitmap(loadImage);
                categoryImage.setVisibility(View.VISIBLE);
            } else {
                categoryImage.setVisibility(View.INVISIBLE);
                // A strip is cut only while the view's tag still equals isBlur. A view whose tag
                // no longer matches stays invisible.
                if (isBlur.equals(categoryImage.getTag().toString())) {
                    // The strip is the bottom 38 dp of the bitmap at full width, and the identity
                    // matrix leaves it unscaled. For example, if 38 dp is 76 px and the bitmap is
                    // 300x400, rows 324 to 399 are copied. The bitmap must be at least that tall,
                    // or createBitmap throws.
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.preScale(1, 1);
                    int bottom = NetworkUtils.dipToPx(38);
                    Bitmap returnBitmap = Bitmap.createBitmap(bitmap, 0, height - bottom, width, bottom, matrix, false);
                    // If the blur throws, the error is logged and the unblurred strip is shown and
                    // saved instead.
                    try {
                        getActivity();
                        returnBitmap = BlurUtil.fastBlur(returnBitmap, 65);
                    } catch (Exception e) {
                        Log.e("app", "reflectionImage fast blur error", e);
                    }
                    categoryImage.setImageBitmap(returnBitmap);
                    categoryImage.setVisibility(View.VISIBLE);
                    ImageCache.saveBitmap(returnBitmap, mUrl);
                }
            }
        }
    }

    public final void loadCategoryImage(String mUrl, ImageView categoryImage, final ImageView reflectionImage, final String isBlur) {
        // The reflection view stays hidden until setCategoryImage shows it. With a bitmap cached
        // under mUrl, both views are set only when the main view's tag equals mUrl. With none
        // cached, a placeholder is shown and ImageDownloader fetches mUrl, passing both views and
        // isBlur to CategoryImageCallback.
        reflectionImage.setVisibility(View.INVISIBLE);
        Bitmap mBitmap = (Bitmap) bitmapCache.get(mUrl);

        if (mBitmap != null) {
            if (mUrl.equals(categoryImage.getTag().toString())) {
                categoryImage.setImageBitmap(mBitmap);
                setCategoryImage(mUrl, reflectionImage, mBitmap, isBlur);
            }
        } else {
            categoryImage.setImageResource(R.drawable.netloading_big_category);
            ImageDownloader downloader = new ImageDownloader();
            downloader.download(mUrl, new CategoryImageCallback(this, categoryImage, reflectionImage, isBlur));
        }
    }
    
	@Override
	public void onLeave() {

	}

	@Override
	public void onBack() {
    	// Finishes the host activity only while the fragment is still attached to one.
    	if(getActivity() != null) {
            getActivity().finish();
    	}
	}

    @Override
    public final void bindHeader(View view) {
      // Shows the header button with the search background and applies the same network check as
      // onResume, once an activity is attached.
      view.setVisibility(View.VISIBLE);
      view.setBackgroundResource(R.drawable.common_ic_headbar_search_selector);
      if (getActivity() != null) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
          noNetworkView.setVisibility(View.VISIBLE);
          gridView.setVisibility(View.INVISIBLE);
        } else {
          noNetworkView.setVisibility(View.INVISIBLE);
          gridView.setVisibility(View.VISIBLE);
        }
      }
    }
    
    @Override
    public void onRightButtonClick(View view) {
      // Opens PicWallSearchActivity.
      Intent intent = new Intent();
      intent.setClass(getActivity(), PicWallSearchActivity.class);
      startActivity(intent);
    }
	
    @Override
    public void onEnter() {
        try {
      	  if (getActivity() != null) {
      		  // Styles the activity's tab_titlebar. Children 0, 1 and 2 are cast to ImageButton,
      		  // TextView and ImageButton, so the title bar layout must keep that order. Any
      		  // exception, such as a failed cast, is caught below and printed.
      		  ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.tab_titlebar);
      		  if (group != null) {
				group.setBackgroundResource(R.drawable.headbar_bg);
                ((ImageButton)group.getChildAt(0)).setImageResource(R.drawable.ic_headerbar_return_selector);
                ((ImageButton)group.getChildAt(0)).setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
				((TextView)group.getChildAt(1)).setTextColor(getResources().getColor(R.color.b1_color));
                ((ImageButton)group.getChildAt(2)).setImageResource(R.drawable.common_ic_headbar_edit_selector);
                group.getChildAt(2).setBackgroundResource(R.drawable.common_headerbar_right_background_selector);
      		  }
      	  }

        	if(getActivity() != null) {
        		ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.tab_titlebar);
        		if(group != null) {
    				// Looks the right button up by id and puts the search icon on it, replacing
    				// the edit icon set just above.
    				View rightBtn = group.findViewById(R.id.btn_right);
    				if (rightBtn != null) {
    				  ((ImageButton) rightBtn).setImageResource(R.drawable.common_ic_headbar_search_selector);
    				}
        		}
        	}
        } catch (Exception e) {
      	  e.printStackTrace();
        }
    }
}
