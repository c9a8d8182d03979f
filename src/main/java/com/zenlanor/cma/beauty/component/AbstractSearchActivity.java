/*
 * Base for search screens: subclasses supply the title, result fragment, search call and result
 * clearing, while this class manages the input box, keyboard, result count and paging. onSearch
 * strips spaces and searches only when the keyword really changes. Result fragments read the
 * keyword and request page numbers through the host interface. onClose resets keyword, page and
 * views to the starting state.
 */
package com.zenlanor.cma.beauty.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;

public abstract class AbstractSearchActivity extends CmaFragmentSupportActivity implements ActivityFragmentHost {

	private TextView infoText;
	private View resultContainer;
	private View noResultView;
	private EditText searchInput;
	private String infoFormat;
	private InputMethodManager inputMethodManager;

	private String keyword;
	/**
	 * Next page number that nextPage hands out; it starts at 2 and is reset to 2 by onClose.
	 */
	private int page = 2;

	@Override
	public final String getKeyword() {
		return keyword;
	}

	/**
	 * A count of zero hides the result container and shows the empty-result view; any other count
	 * does the reverse.
	 */
	@Override
	public final void showResultCount(int count) {
		infoText.setText(String.format(infoFormat, count));
		infoText.setVisibility(View.VISIBLE);
		if (count == 0) {
			resultContainer.setVisibility(View.GONE);
			noResultView.setVisibility(View.VISIBLE);
		} else {
			resultContainer.setVisibility(View.VISIBLE);
			noResultView.setVisibility(View.GONE);
		}

	}

	protected abstract void performSearch(String keyword);

	@Override
	public final int nextPage() {
		// Returns the current value and then increments it, so successive calls give 2, 3, 4 until
		// onClose.
		return page++;
	}

	protected abstract Fragment createResultFragment();

	protected abstract void clearResults();

	public void onClose(View view) {
		searchInput.getText().clear();
		keyword = null;
		page = 2;
		// The keyboard is forced up so the user can type a new query right after clearing.
		inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
		infoText.setVisibility(View.GONE);
		noResultView.setVisibility(View.GONE);
		clearResults();
	}

	protected abstract void initTitle(TextView tvTitle);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_search_main);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		initTitle((TextView) findViewById(R.id.tv_title));
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		// The result fragment is added before the views are looked up, under the tag "content".
		ft.replace(R.id.beauty_search_result_container, createResultFragment(), "content");
		ft.commit();
		searchInput = (EditText) findViewById(R.id.beauty_search_input_edt);
		infoText = (TextView) findViewById(R.id.beauty_search_info_txv);
		resultContainer = findViewById(R.id.beauty_search_result_container);
		noResultView = findViewById(R.id.beauty_search_no_result_container);
		infoFormat = getString(R.string.beauty_search_info_text_format);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	/**
	 * Without a network only a toast is shown. Input " ab c" becomes "abc" and is written back
	 * with the cursor at the end. If the stored keyword is "ABC", the case-insensitive match
	 * returns early with no new search. Empty or all-space input leaves isRestore true, so the
	 * previous keyword is put back into the box.
	 */
	public void onSearch(View view) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.setnetwork, Toast.LENGTH_LONG).show();
		} else {
			boolean isRestore = true;
			if (!TextUtils.isEmpty(searchInput.getText())) {
				String allKey = searchInput.getText().toString();
				if (allKey.length() != allKey.replace(" ", "").length()) {
					allKey = allKey.replace(" ", "");
					searchInput.setText(allKey);
					searchInput.setSelection(allKey.length());
				}
				if (!allKey.isEmpty()) {
					if (keyword == null || !keyword.equalsIgnoreCase(allKey)) {
						keyword = allKey;
						inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
						// The keyword is stored before the search runs, so getKeyword already
						// returns the new value while results load.
						performSearch(keyword);
						isRestore = false;
					} else {
						return;
					}
				}
			}
			if (isRestore && keyword != null) {
				searchInput.setText(keyword);
				searchInput.setSelection(keyword.length());
			}
		}

	}

}
