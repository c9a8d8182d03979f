/*
 * Shows a grid of pictures for one category chosen by the caller. onCreate reads the category type
 * and title from the intent extras and takes the shared image fetcher from ImageFetcherHolder,
 * creating it first if none exists. It binds a PicGridAdapter to the list from getCategoryPics and
 * starts a CategoryLoadTask that works on that same list and adapter for the category type. Grid
 * clicks and scrolling go to CategoryItemClickListener and CategoryScrollListener, each given this
 * activity. When the activity is destroyed, every row of the mobo_pic_tb_child table is deleted.
 */
package com.zenlanor.cma.picwall.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.adapter.PicGridAdapter;
import com.zenlanor.cma.picwall.task.CategoryLoadTask;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.cache.MoboDatabaseHelper;
import com.zenlanor.cma.picwall.fragment.ImageFetcherHolder;

import java.util.ArrayList;

public class CategoryChildActivity extends CmaFragmentSupportActivity implements OnClickListener {

	GridView				gridView;
	RelativeLayout			loadMoreLayout;
	ImageButton				backButton;
	ImageWorker				imageFetcher;
	IconBgDataManager		picRepository;
	String					categoryType;
	ArrayList				picList;
	PicGridAdapter			adapter;
	TextView				titleView;
	String					categoryTitle;

	int						lastPosition	= 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activityBack :
				CategoryChildActivity.this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_child_gridview);

		Intent intent = getIntent();
		// The extra keys are spelled exactly as shown, so a caller must use these keys. A missing
		// key gives null for the type or the title.
		categoryType = (String) intent.getExtras().get("CategoryChidType");
		categoryTitle = (String) intent.getExtras().get("CategoryChidTittle");

		titleView = (TextView) findViewById(R.id.flipperTittle);
		titleView.setText(categoryTitle);
		loadMoreLayout = (RelativeLayout) CategoryChildActivity.this.findViewById(R.id.loadMore);
		gridView = (GridView) CategoryChildActivity.this.findViewById(R.id.CategoryChildGridView);
		backButton = (ImageButton) CategoryChildActivity.this.findViewById(R.id.activityBack);

		picRepository = new IconBgDataManager(CategoryChildActivity.this);
		// The fetcher is shared through the holder. When the holder has none yet,
		// createImageFetcher is called with this activity and the fetcher is read back before the
		// adapter receives it.
		imageFetcher = ImageFetcherHolder.INSTANCE.getImageFetcher();
		if (imageFetcher == null) {
			ImageFetcherHolder.INSTANCE.createImageFetcher(this);
			imageFetcher = ImageFetcherHolder.INSTANCE.getImageFetcher();
		}
		picList = picRepository.getCategoryPics();
		adapter = new PicGridAdapter(this, picList, CategoryChildActivity.this, gridView, imageFetcher);
		gridView.setAdapter(adapter);

		// The task gets the same picList and adapter that the grid shows, together with
		// loadMoreLayout and the category type read from the intent.
		new CategoryLoadTask(CategoryChildActivity.this, adapter, picList, loadMoreLayout, categoryType).execute();

		gridView.setOnItemClickListener(new CategoryItemClickListener(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		MoboDatabaseHelper dbHelper = new MoboDatabaseHelper(CategoryChildActivity.this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db != null) {
			// A null where clause and null arguments delete every row of the table, so its
			// contents do not outlive this activity.
			db.delete("mobo_pic_tb_child", null, null);
			db.close();
			dbHelper.close();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		this.backButton.setOnClickListener(this);
		// This clears the fetcher's exit-early flag so the grid's image loads can run while the
		// activity is in front.
		this.imageFetcher.setExitTasksEarly(false);

		gridView.setOnScrollListener(new CategoryScrollListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
