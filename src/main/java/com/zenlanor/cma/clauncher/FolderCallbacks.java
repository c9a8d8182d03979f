/*
 * Implements SelectCallback for a folder's app selector by reading and writing the folder's info
 * and its scroll and footer views. Submitting saves a changed title, syncs the chosen items and
 * closes the selector. onShow and onHide toggle the two views, and onShow fades them in over 350
 * ms.
 */
package com.zenlanor.cma.clauncher;

import android.text.TextUtils;
import android.view.View;

import com.zenlanor.cma.ValueAnimatorHolder;

import java.util.ArrayList;
import java.util.Collections;

final class FolderCallbacks implements SelectCallback
{
	final FolderExtend folder;

	FolderCallbacks(FolderExtend folder)
	{
		this.folder = folder;
	}
	
	@Override
	public void onShowRecommend()
	{
		folder.launcher.dismissAppSelector();
	}

	@Override
	public void onTitleSubmit(ArrayList<AppInfo> items, CharSequence title)
	{
		// Empty titles and titles equal to the current one are skipped, so LauncherModel saves
		// only a real change.
		if (!TextUtils.isEmpty(title) && !title.equals(folder.info.title))
		{
			folder.info.setTitle(title);
			folder.refreshTitle();
            LauncherModel.saveTitle(folder.launcher,folder.info);
		}

		folder.syncItems(folder.info, items);
		folder.launcher.dismissAppSelector();
	}

	@Override
	public void onShow(boolean withRecommend)
	{
		folder.requestFocus();
		folder.scrollView.clearAnimation();
		folder.footerView.clearAnimation();
		folder.scrollView.setVisibility(View.VISIBLE);
		folder.footerView.setVisibility(View.VISIBLE);
		// The scrim animates toward getScrimTarget while FolderFadeListener takes the alpha of
		// both views from 0 to 1.
		FolderExtend.animateScrim(folder, folder.getScrimTarget());
		ValueAnimatorHolder animation = ValueAnimatorHolder.ofFloat(0f, 1f);
		animation.setDuration(350L);
		animation.addUpdateListener(new FolderFadeListener(this));
		animation.start();
	}

	@Override
	public void onHide()
	{
		folder.scrollView.clearAnimation();
		folder.footerView.clearAnimation();
		folder.scrollView.setVisibility(View.GONE);
		folder.footerView.setVisibility(View.GONE);
		if (folder.scrollTarget.isShown())
			folder.scrollTarget.setVisibility(View.GONE);
	}

	@Override
	public ArrayList<? extends ItemInfo> getItems()
	{
		ArrayList items;

        // containerType 1 uses the UserFolderInfo contents sorted by app index, and any other type
        // uses the WorkspaceFolderInfo items sorted by cell. The sort is done in place, so the
        // list returned is the folder's own list.
        if (folder.info.containerType == 1) {
            items = ((UserFolderInfo) folder.info).contents;
            Collections.sort(items, LauncherModel.APP_INDEX_COMPARATOR);
        } else {
            items = ((WorkspaceFolderInfo) folder.info).items;
            Collections.sort(items, LauncherModel.CELL_COMPARATOR);
        }

		return items;
	}

	@Override
	public CharSequence getTitle()
	{
		return folder.info.title;
	}

	@Override
	public FolderInfo getFolderInfo()
	{
		return folder.info;
	}
}
