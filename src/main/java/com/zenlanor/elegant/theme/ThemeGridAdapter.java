/*
 * Grid adapter for the my-themes screen. It shows one cell per loaded theme plus a leading and a
 * trailing extra cell, all drawn as DownloadProgressView. The constructor sizes every cell from
 * the screen width, three per row. getView chooses the cell kind by position and keeps a
 * ThemeViewHolder in each view's tag. It loads thumbnails through the MyThemes image cache. For a
 * RUNNING theme that MyThemes does not report as downloading, it shows saved progress and enqueues
 * a download whose ThemeDownloadCallback updates that cell.
 */
package com.zenlanor.elegant.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.util.ScreenUtils;
import com.zenlanor.elegant.widget.DownloadProgressView;
import com.zenlanor.elegant.widget.RecyclingBitmapDrawable;

import java.io.File;
import java.io.IOException;

/**
 * 我的主题页面的适配器
 */
public final class ThemeGridAdapter extends BaseAdapter {
	
	final MyThemes themes;

	private int screenWidth;
    private int itemWidth;
    private AbsListView.LayoutParams itemLayoutParams;

    public ThemeGridAdapter(MyThemes themes, int width) {
        this.themes = themes;

        screenWidth = width;
        /**
         * 图片的宽度（每一行3张图）
         */
        itemWidth = (screenWidth - ScreenUtils.dpToPx(themes.getApplicationContext(), 24f)) / 3;
        //itemHeight：图片高度=图片宽度*比例+每一张图片下面的内容的高度
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
        		itemWidth * 88 / 51 + ScreenUtils.dpToPx(themes.getApplicationContext(), 30f));
    }
    
    /**
     * 数量为已有主题的数量加上首尾两项
     */
	@Override
	public final int getCount() {
        // Example: 4 loaded themes give 6 cells: position 0 is the leading cell, positions 1 to 4
        // are the themes and position 5 is the trailing cell.
        return themes.themes.size() + 2;
    }

	
	/**
	 * 获取当前位置对应的主题
	 */
	@Override
	public final Object getItem(int position) {
        // The two extra cells have no model, so they return null; theme i in the list sits at
        // position i + 1.
        if (position == 0 || position == themes.themes.size() + 1) {
            return null;
        }
        return themes.themes.get(position - 1);
    }

	
	/**
	 * 获取主题id
	 */
	@Override
	public final long getItemId(int position) {
        // The position serves as the id, so ids follow the cell order rather than the theme.
        return position;
    }

	/**
	 * 获取当前position对应的view
	 * 每个view都是(DownloadProgressView自定义的view)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView; //view
        ThemeViewHolder holder;
        // A new view gets a fresh holder stored in its tag; a recycled view returns its holder, so
        // the holder's listeners are built only once per view.
        if (view == null) {
        	holder = new ThemeViewHolder(themes);
            try {
            	//DownloadProgressView相当于view
            	view = new DownloadProgressView(themes.getApplicationContext());
                holder.itemView = (DownloadProgressView) view;
                holder.itemView.setLayoutParams(itemLayoutParams);
                view.setTag(holder);
            } catch (OutOfMemoryError e) {
            }
        } else {
            holder = (ThemeViewHolder) view.getTag();
        }
        //给该条项目添加了位置信息
        holder.position = position;
        //第一项
        if (position == 0) {
            // firstLoad decides whether the leading cell shows a cancel button with primary action
            // 1, or hides the action button and uses secondary action 1.
            if (themes.firstLoad) {
            	holder.itemView.showCancelButton();
                holder.itemView.setPrimaryButton(1, holder.actionClickListener);
            } else {
            	holder.itemView.hideActionButton();
                holder.itemView.setSecondaryButton(1, holder.actionClickListener);
            }
            holder.itemView.showErrorState();
            holder.itemView.hideCheck();
        } else if (position == themes.themes.size() + 1) { //最后一项
        	holder.itemView.hideActionButton();
        	holder.itemView.hideCheck();

        	// The trailing cell always shows the download state with primary action 0, and no
        	// check or action button.
        	holder.itemView.showDownloadState();
        	holder.itemView.setPrimaryButton(0, holder.actionClickListener);
        } else { //其它正常主题
        	//当前的主题信息
            ThemeModel item = themes.themes.get(position - 1);
            //获取该主题对应的主题bitmap
            RecyclingBitmapDrawable bitmap = themes.imageLoader.get(item.id);
            //如果为空，那么就重新读出
            if (bitmap == null) {
                // On a cache miss the thumbnail is loaded, wrapped and cached under the theme id,
                // so later getView calls for that theme skip loading.
                bitmap = new RecyclingBitmapDrawable(themes.getResources(), themes.loadThumbnail(item));
                themes.imageLoader.put(item.id, bitmap);
            }
            //显示当前主题对应的信息，包括名字和小图
            holder.itemView.showMessageWithIcon(item.thumbnailPath, bitmap);

            //对应的主题
            ThemeModel theme = themes.themes.get(position - 1);
            //如果是正在使用的
            if ("1".equals(theme.inUse)) {
            	// An in-use theme shows a cancel button; otherwise, only in edit mode, a theme
            	// that is not RUNNING gets the play button; every other case hides it.
            	holder.itemView.showCancelButton();
            } else if (!theme.status.equals("RUNNING") && themes.editMode) { //非运行且为编辑模式
            	holder.itemView.showActionButton(position, holder.playClickListener);
            } else {
            	holder.itemView.hideActionButton();
            }
            theme = themes.themes.get(position - 1);
            //如果正在运行
            if ("RUNNING".equals(theme.status)
                    && !themes.isDownloading(position, theme)) {
	            // A RUNNING theme that MyThemes does not report as downloading shows its thumbnail
	            // in the ready state and gets enqueued again under its name and id folder.
	            holder.itemView.setBitmap(themes.loadThumbnail(theme));
	            holder.itemView.showReadyState();
	
	            String destDir = StoragePaths.getElegantDir() + File.separator + theme.id; //主题下载目录
	            File temp = new File(destDir + "/temp");
	            if (temp.exists()) {
	                try {
	                    // getSizes returns two values; index 0 is passed as the total and index 1
	                    // as the current amount.
	                    long[] size = themes.themeDao.getSizes(temp);
	                    holder.itemView.updateProgress(size[1], size[0]);
	                } catch (IOException e) {
	                    // On a read error only the stack trace is printed, and the cell shows no
	                    // saved progress.
	                    e.printStackTrace();
	                }
	            }
	            themes.getApplicationContext();
	            DownloadManager.enqueue(
	            		StoragePaths.themeKey,
	            		theme.name,
	                    destDir,
	                    new ThemeDownloadCallback(this, theme, holder, position));
            } else {
            	// A theme that is not RUNNING, or is already downloading, hides its check mark.
            	holder.itemView.hideCheck();
            }

            //获取该主题的最新情况
            item = themes.themes.get(position - 1);
            //正在运行且非在下载
            if ("RUNNING".equals(item.status) && !themes.isDownloading(position, item)) {
                // RUNNING and not downloading gets secondary action 0, in use gets primary action
                // 1, and every other theme gets secondary action 1.
                holder.itemView.setSecondaryButton(0, holder.actionClickListener);
                //正在使用
            } else if ("1".equals(item.inUse)) {
                holder.itemView.setPrimaryButton(1, holder.actionClickListener);
            } else { //非使用状态
                holder.itemView.setSecondaryButton(1, holder.actionClickListener);
            }
        }
        return view;
    }

}
