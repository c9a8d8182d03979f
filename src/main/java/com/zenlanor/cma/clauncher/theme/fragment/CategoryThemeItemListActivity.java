/*
 * An activity that lists the themes of one category. The category id and title arrive as intent
 * extras. It reuses the shared theme list from ThemeDataStore, clears it, and creates ThemeAdapter
 * on that list. It then starts a ThemeLoadTask with mode 4 and a "type" parameter carrying the
 * category id. onResume and onPause begin and end a timed analytics event per category, and
 * onResume also swaps the grid with a no-network panel.
 */
package com.zenlanor.cma.clauncher.theme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.theme.adapter.ThemeAdapter;
import com.zenlanor.cma.clauncher.theme.data.ThemeDataStore;
import com.zenlanor.cma.clauncher.theme.data.ThemeLoadTask;
import com.zenlanor.cma.clauncher.theme.util.ThemeRuntime;
import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CategoryThemeItemListActivity extends CmaFragmentSupportActivity
		implements View.OnClickListener {
	List themeList;
	ThemeAdapter adapter;
	private GridView gridView;
	int pageNumber = 0;
	ThemeLoadTask loader;
	ImageWorker imageWorker;
	private LinearLayout gridParentLayout;
	private RelativeLayout noNetworkLayout;
	ImageButton backButton;
	private TextView titleText;
	RelativeLayout loadMoreLayout;
	/**
	 * A name/value pair, "type" mapped to the category id, sent to ThemeLoadTask as the query
	 * filter.
	 */
	NameValuePair typeParam;
	/**
	 * Kept only to name the timed analytics event. When it is empty, no event is sent.
	 */
	private String categoryType = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activityBack:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_child_gridview);
		Intent intent = getIntent();
		// The extras must exist, because getExtras() is dereferenced directly. Both values are
		// cast to String.
		String typeID = (String) intent.getExtras().get("CategoryChidType");
		String titleTxt = (String) intent.getExtras().get("CategoryChidTittle");
		typeParam = new BasicNameValuePair("type", typeID);
		categoryType = typeID;
		titleText = (TextView) findViewById(R.id.flipperTittle);
		titleText.setText(titleTxt);

		loadMoreLayout = (RelativeLayout) findViewById(R.id.loadMore);
		gridView = (GridView) findViewById(R.id.CategoryChildGridView);
		gridParentLayout = (LinearLayout) findViewById(R.id.gridview_parent_layout);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
		backButton = (ImageButton) findViewById(R.id.activityBack);
		backButton.setOnClickListener(this);
		imageWorker = ThemeRuntime.INSTANCE.getImageWorker(3);
		// This list is shared through the ThemeDataStore singleton, so clearing it drops whatever
		// another screen had loaded into it.
		themeList = ThemeDataStore.INSTANCE.getThemeList();
		themeList.clear();

		adapter = new ThemeAdapter(this, themeList, imageWorker);
		gridView.setAdapter(adapter);
		// Mode 4 plus the type filter asks for this category's themes, and the load-more layout is
		// passed in for the task to manage.
		new ThemeLoadTask(this, adapter, loadMoreLayout, 4, typeParam).execute();
		gridView.setOnItemClickListener(new ChildItemClickListener(this));
		gridView.setOnScrollListener(new ChildScrollListener(this));

	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		// Ends the timed event that onResume began under the same key, for example
		// "theme_category_during_7" for a category id of 7.
		if(!TextUtils.isEmpty(categoryType)){
			MobclickAgent.onEventEnd(this,"theme_category_during_"+categoryType);
		}
	}

	@Override
	public void onResume() 
	{
		
		super.onResume();
		if(!TextUtils.isEmpty(categoryType)){//使用友盟统计 单个分类所花费的时间
			MobclickAgent.onEventBegin(this,"theme_category_during_"+categoryType);
		}
		if (!NetworkUtils.isNetworkConnected(this)) 
		{
			noNetworkLayout.setVisibility(View.VISIBLE);
			// Hides the whole grid container, not just the grid, while offline.
			gridParentLayout.setVisibility(View.INVISIBLE);
		}
		else
		{
			noNetworkLayout.setVisibility(View.GONE);
			gridParentLayout.setVisibility(View.VISIBLE);
		}
		
	}

}
