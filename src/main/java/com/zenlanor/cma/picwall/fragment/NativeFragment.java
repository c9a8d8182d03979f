/*
 * Shows locally stored picture-wall backgrounds in a grid and lets the user select several and
 * delete them. The host's shared title bar is restyled in place: its right button is an edit
 * button normally and a delete button in edit mode, and onBack, onRightButtonClick, onLeave and
 * onEnter switch editMode between the two. onResume rebuilds the data manager, item list, cache,
 * adapter and selection on every resume, so the other members assume it has run. deleteSelected
 * reads the selection, removes the items through IconBgDataManager, reloads the list in place and
 * hands the chosen file names to a DeleteTask.
 */
package com.zenlanor.cma.picwall.fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.cache.ImageCache;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.model.PicItem;
import com.zenlanor.cma.picwall.util.FileNameUtil;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NativeFragment extends Fragment implements View.OnClickListener,
		HeaderActionListener, HeaderBindListener {
	GridView gridView;
	/**
	 * Selected grid entries; deleteSelected reads each key as a picItems index for a file name and
	 * each value as a picItems index for the item to delete. A new map is made on each resume, and
	 * it is cleared when edit mode is entered.
	 */
	HashMap selectionMap;
	ImageCache picCache;
	/**
	 * Items shown by the grid, loaded in onResume; deleteSelected refills this same list object
	 * instead of replacing it.
	 */
	ArrayList picItems;
	/**
	 * Items gathered for one deletion; deleteSelected replaces it with a new empty list after each
	 * run.
	 */
	ArrayList selectedItems;
	WallpaperManager wallpaperManager;
	private IconBgDataManager dataManager;
	NativeGridAdapter adapter;
	View editButton;
	TextView titleText;
	ProgressBar progressBar;
	RelativeLayout iconLayout;
	SharedPreferences prefs;
	View completeButton;
	ImageWorker imageWorker;
	/**
	 * True while the grid is in multi-select edit mode; setTitleBarMode restyles the bar to match.
	 */
	boolean editMode = false;
	/**
	 * Read from the "inUsePosition" key of the "picWallInUse" preferences in onResume; null when
	 * nothing is stored.
	 */
	String inUsePosition;
	/**
	 * While this is true, onRightButtonClick returns at once. Each accepted press sets it and posts a
	 * ClickResetTask 400 ms later, so fast repeated taps are ignored.
	 */
	public boolean clickLocked;

	/** Opens the launcher's home screen. */
	static void startLauncher(NativeFragment fragment) {
		if (fragment.getActivity() != null) {
			fragment.startActivity(new Intent(fragment.getActivity(),
					Launcher.class));
		}
	}

	/**
	 * Static entry point that lets helper classes toggle the edit button through the private
	 * setter.
	 */
	static void updateEditButton(NativeFragment fragment, boolean enabled) {
		fragment.setEditButtonEnabled(enabled);
	}

	/**
	 * Does nothing until bindHeader or setTitleBarMode has stored a button. The disabled state is
	 * drawn at alpha 100/255, about 0.39, and invalidate forces the redraw.
	 */
	private void setEditButtonEnabled(boolean enabled) {
		if (editButton != null) {
			if (enabled) {
				editButton.setEnabled(true);
				editButton.setClickable(true);
				editButton.setAlpha(1.0F);
			} else {
				editButton.setEnabled(false);
				editButton.setAlpha(100 / 255F);
			}
			editButton.invalidate();
		}
	}

	/**
	 * Reaches the host's title bar by walking three parents up from this fragment's root view; if
	 * that chain throws, the exception is logged, parent stays null and nothing changes. Child 0
	 * is the left button, 1 the title text and 2 the right button, which gets a garbage icon in
	 * edit mode and an edit icon otherwise.
	 */
	private void setTitleBarMode(boolean edit) {
		View parent = null;
		try {
			parent = (View) getView().getParent().getParent().getParent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (parent != null) {
			ViewGroup titleBar = (ViewGroup) parent
					.findViewById(R.id.tab_titlebar);
			if (edit) {
				titleBar.getChildAt(0).setBackgroundResource(
						R.drawable.common_headerbar_left_background_selector);
				((ImageButton) titleBar.getChildAt(0))
						.setImageResource(R.drawable.ic_common_headbar_complete);
				((TextView) titleBar.getChildAt(1)).setTextColor(getResources()
						.getColor(R.color.b2a_color));
				((ImageButton) titleBar.getChildAt(2))
						.setImageResource(R.drawable.common_beautycenter_garbage_selector);
				titleBar.getChildAt(2).setBackgroundResource(
						R.drawable.common_headerbar_right_background_selector);
				// The icon row above the grid is hidden while editing and shown again when edit
				// mode ends.
				iconLayout.setVisibility(View.GONE);
			} else {
				titleBar.setBackgroundResource(R.drawable.headbar_bg);
				((ImageButton) titleBar.getChildAt(0))
						.setImageResource(R.drawable.ic_headerbar_return_selector);
				((ImageButton) titleBar.getChildAt(0))
						.setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
				((TextView) titleBar.getChildAt(1)).setTextColor(getResources()
						.getColor(R.color.b1_color));
				((ImageButton) titleBar.getChildAt(2))
						.setImageResource(R.drawable.common_ic_headbar_edit_selector);
				titleBar.getChildAt(2).setBackgroundResource(
						R.drawable.common_headerbar_right_background_selector);
				iconLayout.setVisibility(View.VISIBLE);
			}
			// Points editButton at the bar's current right button so later enable and disable
			// calls reach the view actually shown.
			editButton = titleBar.getChildAt(2);
		}
	}

	/**
	 * Any exception while building or showing the dialog, such as a detached fragment, is
	 * swallowed and no dialog appears.
	 */
	private void showDeleteDialog() {
		try {
			ConfirmDialogBuilder conDialogBuilder = new ConfirmDialogBuilder(
					getActivity());
			conDialogBuilder.setTitle(R.string.dialog_title_delete);
			conDialogBuilder.setMessage(R.string.picwall_native_dialog_content);
			conDialogBuilder.setPositiveButton(
					getString(R.string.live_wapaper_native_dialog_yes),
					new DeleteClickListener(this));

			conDialogBuilder.setNegativeButton(
					getString(R.string.live_wapaper_native_dialog_no),
					new CancelClickListener(this));
			conDialogBuilder.create().show();
		} catch (Exception e) {
		}
	}

	@Override
	public final void onBack() {
		// Outside edit mode, back closes the activity. Inside it, back only leaves edit mode,
		// restores the bar, redraws the grid and re-enables the edit button.
		if (!editMode) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else {
			editMode = !editMode;
			setTitleBarMode(false);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			setEditButtonEnabled(true);
		}
	}

	@Override
	public final void onRightButtonClick(View v) {
		if (clickLocked) {
			return;
		}
		clickLocked = true;
		v.postDelayed(new ClickResetTask(this), 400);
		// In edit mode the right button acts as delete and asks for confirmation. Otherwise it
		// enters edit mode with an empty selection, and the button starts out disabled.
		if (editMode) {
			showDeleteDialog();
		} else {
			selectionMap.clear();
			setTitleBarMode(true);
			setEditButtonEnabled(false);
			editMode = !editMode;
		}

	}

	@Override
	public final void onLeave() {
		// Restores the normal bar, then sets the right button to the search icon as this tab is
		// left.
		setTitleBarMode(false);
		try {
			View parent = (View) getView().getParent().getParent().getParent();
			ViewGroup titleBar = (ViewGroup) parent
					.findViewById(R.id.tab_titlebar);
			((ImageButton) titleBar.getChildAt(2))
					.setImageResource(R.drawable.common_ic_headbar_search_selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void bindHeader(View rightButton) {
		// Keeps the header's right button as editButton and shows it enabled.
		rightButton.setVisibility(View.VISIBLE);
		editButton = rightButton;
		setEditButtonEnabled(true);
	}

	@Override
	public final void onEnter() {
		// Resets editMode without restyling the whole bar; only the right button's edit icon and
		// background are set.
		editMode = false;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		try {
			if (getActivity() != null) {
				ViewGroup titleBar = (ViewGroup) getActivity().findViewById(
						R.id.tab_titlebar);
				((ImageButton) titleBar.getChildAt(2))
						.setImageResource(R.drawable.common_ic_headbar_edit_selector);
				titleBar.getChildAt(2).setBackgroundResource(
						R.drawable.common_headerbar_right_background_selector);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Precondition: onResume has run, so selectionMap, picItems and dataManager exist. An entry
	 * whose index lookup throws is logged and skipped, and the remaining entries still go ahead.
	 * Example: keys 0 and 2 add the file names of picItems[0] and picItems[2].
	 */
	public final void deleteSelected() {
		@SuppressWarnings("rawtypes")
		Iterator it = selectionMap.keySet().iterator();
		ArrayList filePath = new ArrayList();
		while (it.hasNext()) {
			try {
				int gridviewIndex = (Integer) it.next();
				ImageCache cache = picCache;
				filePath.add(FileNameUtil.getFileName(((PicItem) picItems
						.get(gridviewIndex)).getPath()));
				selectedItems.add((PicItem) picItems.get((Integer) selectionMap
						.get(gridviewIndex)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dataManager.deleteItems(selectedItems);
		// selectedItems is emptied and then briefly holds the reloaded list. picItems receives
		// its elements, so the adapter keeps the same list object. A new empty selection follows.
		selectedItems.clear();
		selectedItems = dataManager.getItems();
		picItems.clear();
		picItems.addAll(selectedItems);
		selectedItems = new ArrayList();
		// Runs after the list has been reloaded; only the collected file names are passed to the
		// task.
		new DeleteTask(this, filePath).execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The multi-delete button asks for the same confirmation as the title-bar delete.
		case R.id.livewallpaper_native_button_deletemulti:
			showDeleteDialog();
			break;
		case R.id.livewallpaper_native_button_complete:
			// Leaves edit mode and drops the selection, but the title bar is not restyled here.
			editMode = false;
			if (selectionMap != null && selectionMap.size() > 0) {
				selectionMap.clear();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.livewallpaper_fragment_native,
				container, false);
		progressBar = (ProgressBar) root
				.findViewById(R.id.livewallpaper_native_progressbar);
		completeButton = (Button) root
				.findViewById(R.id.livewallpaper_native_button_complete);
		iconLayout = (RelativeLayout) root
				.findViewById(R.id.livewallpaper_native_livewallpaper_icon);
		// Read in onResume for the stored in-use position.
		prefs = getActivity().getSharedPreferences("picWallInUse",
				Context.MODE_PRIVATE);
		gridView = (GridView) root.findViewById(R.id.livewallpaper_native_gridview);
		titleText = (TextView) root
				.findViewById(R.id.livewallpaper_native_livewallpaper_textview);
		titleText.setText(getString(R.string.picwall_wapaper_otherResouce));
		// Shared fetcher that PicActivityTabHost sets up in onCreate; this fragment does not
		// release it.
		imageWorker = ImageFetcherHolder.INSTANCE.getImageFetcher();
		wallpaperManager = WallpaperManager
				.getInstance(getActivity());
		iconLayout.setOnClickListener(new IconClickListener(this));
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses image work while the tab is hidden without ending it early; onResume resumes it.
		imageWorker.setExitTasksEarly(false);
		imageWorker.setPauseWork(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		imageWorker.setPauseWork(false);
		if (getActivity() != null) {
			// Casts the host to PicActivityTabHost, so this fragment assumes that activity. The
			// header buttons are set only when this is the visible tab.
			Class curClass = ((PicActivityTabHost) getActivity())
					.getCurrentFragmentClass();
			if (NativeFragment.class == curClass) {
				ImageButton leftButton = (ImageButton) getActivity()
						.findViewById(R.id.btn_left);
				ImageButton rightButton = (ImageButton) getActivity()
						.findViewById(R.id.btn_right);
				leftButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
				leftButton
						.setImageResource(R.drawable.ic_headerbar_return_selector);
				rightButton
						.setImageResource(R.drawable.common_ic_headbar_edit_selector);
				rightButton
						.setBackgroundResource(R.drawable.common_headerbar_right_background_selector);
			}
		}
		// Every resume reloads the data and starts with an empty selection, so a selection made
		// before the pause is dropped. The adapter is created only after picItems is assigned.
		dataManager = new IconBgDataManager(getActivity());
		picItems = dataManager.getItems();
		picCache = new ImageCache();
		adapter = new NativeGridAdapter(this);
		selectionMap = new HashMap();
		selectedItems = new ArrayList();
		progressBar.setVisibility(View.GONE);
		inUsePosition = prefs.getString("inUsePosition", null);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new NativeItemClickListener(this));
		completeButton.setOnClickListener(this);
		gridView.setOnScrollListener(new NativeScrollListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
