/*
 * Searches pictures by text and shows the results in a grid. onSearch hides the keyboard and
 * checks network and SD card. For a query that differs from lastQuery, it clears picList, the
 * adapter and the mobo_pic_tb_search table, then starts a SearchLoadTask for page 1 that fills the
 * same list and adapter. onClose and onDestroy also empty that table, and onClose also resets the
 * input and lastQuery. Grid clicks, scrolling and the back button go to SearchItemClickListener,
 * SearchScrollListener and SearchBackListener, each given this activity.
 */
package com.zenlanor.cma.picwall.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.adapter.PicGridAdapter;
import com.zenlanor.cma.picwall.task.SearchLoadTask;
import com.zenlanor.cma.cache.MoboDatabaseHelper;
import com.zenlanor.cma.picwall.fragment.ImageFetcherHolder;

import java.util.ArrayList;

public class PicWallSearchActivity extends CmaFragmentSupportActivity {
	EditText				searchInput;
	GridView				gridView;
	ImageButton				backButton, rightButton;
	TextView				titleView;
	LinearLayout			noResultContainer;
	ArrayList				picList;
	int						loadedCount		= 0;
	PicGridAdapter			adapter;
	RelativeLayout			loadMoreLayout;
	/**
	 * The page is sent to SearchLoadTask as a string, and onSearch resets it to 1 for each new
	 * query.
	 */
	int						pageNumber		= 1;
	String					lastQuery;
	ImageWorker				imageFetcher;
	ImageView				clearButton;

	private InputMethodManager	inputMethodManager;

	public void onClose(View view) {
		MoboDatabaseHelper dBHelper = new MoboDatabaseHelper(PicWallSearchActivity.this);
		SQLiteDatabase mSqLiteDatabase = dBHelper.getWritableDatabase();
		// Clearing the table, the list and lastQuery together means the next onSearch treats any
		// text as new, even the previous query.
		mSqLiteDatabase.delete("mobo_pic_tb_search", null, null);
		mSqLiteDatabase.close();
		dBHelper.close();

		searchInput.setText("");
		lastQuery = null;
		picList.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_wall_search);
		// Keeps the soft keyboard shown when the window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		searchInput = (EditText) this.findViewById(R.id.beauty_search_input_edt);
		backButton = (ImageButton) PicWallSearchActivity.this.findViewById(R.id.btn_left);
		rightButton = (ImageButton) PicWallSearchActivity.this.findViewById(R.id.btn_right);
		titleView = (TextView) PicWallSearchActivity.this.findViewById(R.id.tv_title);

		clearButton = (ImageView) PicWallSearchActivity.this.findViewById(R.id.beauty_search_close_btn);
		gridView = (GridView) this.findViewById(R.id.searchGridview);
		noResultContainer = (LinearLayout) PicWallSearchActivity.this
				.findViewById(R.id.beauty_search_no_result_container);
		loadMoreLayout = (RelativeLayout) this.findViewById(R.id.loadMore);

		// Takes whatever fetcher ImageFetcherHolder already holds; this activity does not create
		// one.
		imageFetcher = ImageFetcherHolder.INSTANCE.getImageFetcher();

		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		// Starts empty. The adapter and every SearchLoadTask share this one list, so clearing it
		// and calling notifyDataSetChanged empties the grid.
		picList = new ArrayList();

		adapter = new PicGridAdapter(PicWallSearchActivity.this, picList, PicWallSearchActivity.this, gridView,
				imageFetcher);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SearchItemClickListener(PicWallSearchActivity.this));

		titleView.setText(getString(R.string.picwall_resource_search));
		backButton.setOnClickListener(new SearchBackListener(PicWallSearchActivity.this));
		rightButton.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		picList.clear();

		// Database errors during this cleanup are caught and ignored, so the activity still
		// finishes being destroyed.
		try {
			MoboDatabaseHelper dBHelper = new MoboDatabaseHelper(PicWallSearchActivity.this);
			SQLiteDatabase mSqLiteDatabase = dBHelper.getWritableDatabase();
			mSqLiteDatabase.delete("mobo_pic_tb_search", null, null);
			mSqLiteDatabase.close();
			dBHelper.close();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		gridView.setOnScrollListener(new SearchScrollListener(PicWallSearchActivity.this));
	}

	public void onSearch(View view) {

		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

		// Without network the method returns. Without an SD card only a toast is shown. Because
		// the branches are exclusive, no search runs in either case.
		if (!NetworkUtils.isNetworkAvailable(PicWallSearchActivity.this)) {
			Toast.makeText(PicWallSearchActivity.this, getString(R.string.setnetwork), Toast.LENGTH_LONG).show();
			return;
		} else if (!NetworkUtils.isSdCardAvailable()) {
			Toast.makeText(PicWallSearchActivity.this, getString(R.string.SdCard_Notexisting), Toast.LENGTH_LONG)
					.show();
		} else if (!searchInput.getText().toString().equals(lastQuery)) {

			// A search runs only when the text differs from lastQuery. With lastQuery "cat",
			// entering "cat" again does nothing, while "dog" clears the old results and starts
			// again from page 1. Empty text while lastQuery is null also counts as new.
			picList.clear();
			adapter.notifyDataSetChanged();
			try {
				MoboDatabaseHelper dBHelper = new MoboDatabaseHelper(PicWallSearchActivity.this);
				SQLiteDatabase mSqLiteDatabase = dBHelper.getWritableDatabase();
				mSqLiteDatabase.delete("mobo_pic_tb_search", null, null);
				mSqLiteDatabase.close();
				dBHelper.close();
			} catch (Exception e) {
			}

			pageNumber = 1;

			// This is recorded before the task starts, so the same text is not searched again
			// until it changes or onClose clears it.
			lastQuery = searchInput.getText().toString();

			// The task gets the page as a string along with the query, loadMoreLayout and the
			// no-result container.
			new SearchLoadTask(PicWallSearchActivity.this, adapter, picList, loadMoreLayout,
					String.valueOf(pageNumber), lastQuery, noResultContainer).execute();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
