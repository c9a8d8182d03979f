/*
 * Theme search screen. onCreate wires the search box, the suggestion list, the hot-word and
 * history areas and a result fragment, then fills them from saved files or network requests. Hot
 * words come from a saved file when it is less than a day old, otherwise from a signed hot-words
 * request. Suggestion words load from a CSV file on a background thread, and again whenever the
 * local download-callback broadcast arrives. search records the keyword in a history of at most
 * ten entries, hides the suggestions and hands the keyword to the result fragment. onPause writes
 * the history back to storage.
 */
package com.zenlanor.elegant.theme;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.elegant.AnimRes;
import com.zenlanor.elegant.ColorRes;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.adapter.ThemeSearchAdapter;
import com.zenlanor.elegant.csv.CsvReader;
import com.zenlanor.elegant.theme.fragment.ThemeSearchFragment;
import com.zenlanor.elegant.theme.widget.ConfirmDialog;
import com.zenlanor.elegant.util.ConnectionUtils;
import com.zenlanor.elegant.util.FileUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import com.zenlanor.elegant.stats.Analytics;

/**
 * 主题搜索页面
 */
public class ThemeSearchActivity extends StateActivity implements View.OnClickListener {
	private static final String HOTWORDS_URL = "http://api.themes.example/client/themesearch/hotwords.do";
	private static final String PROMPT_URL = "http://api.themes.example/client/themesearch/prompt.do";
	
	private static final String HOTWORD_RECORD = "hwd_record";
	private static final String SEARCH_HISTORY = "search_history";
	
	/**
	 * Local broadcast action that SearchResultReceiver listens for; a sender must use exactly this
	 * string for the suggestion list to reload.
	 */
	private static final String DOWNLOAD_CALLBACK = "cyou.elegant.search.download.callback";
	
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000; the long literal makes the last
	 * multiplication use long arithmetic.
	 */
	private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000l;

	EditText searchEditText;
	
	ViewGroup suggestionsContainer; //联想词容器

	ViewGroup resultContainer; //搜索结果容器

	ViewGroup contentContainer; //内容
	
	ViewGroup headerContainer; //头部
	
	ViewGroup fragmentContainer;

	private ImageView refreshIcon;
	private ThemeSearchFragment searchFragment;

	private ListView listView; //联想词列表

	private LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;
	private com.android.volley.RequestQueue requestQueue;
	ArrayList<String> hotWords; //热门搜索
	
	/**
	 * Maps each keyword to the time of its latest search in milliseconds; search keeps it at ten
	 * entries or fewer.
	 */
	HashMap<String,Long> searchHistory; //搜索历史

	ThemeSearchAdapter resultAdapter; //联想词适配器

	private ViewGroup hotWordsLayout;
	
	ViewGroup historyLayout; //历史搜索词父容器
	
	private SearchResultReceiver downloadReceiver; //下载回调
	
	/**
	 * Equals the length of hotWordColors, so random color indexes drawn below it, 0 to 4, always
	 * fall inside that array.
	 */
	private final int maxHotWordCount = 5;
	private final int[] hotWordColors = { ColorRes.hot_word_color_1, ColorRes.hot_word_color_2, ColorRes.hot_word_color_3,
			ColorRes.hot_word_color_4, ColorRes.hot_word_color_5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_theme_search);

		//获取输入法管理器
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//定义一个请求队列
		requestQueue = com.zenlanor.elegant.volley.ElegantRequestQueue.newRequestQueue(this, null, 0);
		//获取布局填充器
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		//下载回调
		downloadReceiver = new SearchResultReceiver(this);
		// The receiver is registered before the background suggestion load starts, and onDestroy
		// unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(DOWNLOAD_CALLBACK);
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);

		//先获取对应的控件
		suggestionsContainer = (ViewGroup) findViewById(IdRes.search_suggestions_container);
		resultContainer = (ViewGroup) findViewById(IdRes.search_result_container);
		contentContainer = (ViewGroup) findViewById(IdRes.search_content_container);
		fragmentContainer = (ViewGroup) findViewById(IdRes.search_fragment_container);
		hotWordsLayout = (ViewGroup) findViewById(IdRes.hot_words_layout);
		headerContainer = (ViewGroup) findViewById(IdRes.search_header_container);
		historyLayout = (ViewGroup) findViewById(IdRes.search_history_layout);
		refreshIcon = (ImageView) findViewById(IdRes.hot_words_refresh_icon);
		refreshIcon.setOnClickListener(this);
		listView = (ListView) findViewById(IdRes.search_suggestion_list);
		
		/**
		 * 对联想词加上适配器
		 */
		resultAdapter = new ThemeSearchAdapter(this);
		listView.setAdapter(resultAdapter);
		
		/**
		 * 对listview的每条记录加上点击事件
		 */
		listView.setOnItemClickListener(new SuggestionClickListener(this));

		ImageView imageView = (ImageView) findViewById(IdRes.search_back);
		imageView.setOnClickListener(this);

		TextView searchfreshTv = (TextView) findViewById(IdRes.hot_words_refresh_text);
		searchfreshTv.setOnClickListener(this);
		Button clearHistoryBt = (Button) findViewById(IdRes.clear_history_button);
		clearHistoryBt.setOnClickListener(this);
		TextView clearHistoryTv = (TextView) findViewById(IdRes.clear_history_text);
		clearHistoryTv.setOnClickListener(this);
		//搜索的内容（最上面）
		searchEditText = (EditText) findViewById(IdRes.search_input);
		searchEditText.setVisibility(View.VISIBLE);
		searchEditText.requestFocus();
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		//当搜索内容变化的时候
		searchEditText.addTextChangedListener(textWatcher);
		
		//右边搜索按钮
		ImageView buttonSearch = (ImageView) findViewById(IdRes.search_button);
		//清除焦点状态
		buttonSearch.clearFocus();
		buttonSearch.setOnClickListener(this);
		
		//清除按钮（X）
		ImageView buttonClean = (ImageView) findViewById(IdRes.search_clear);
		buttonClean.clearFocus();
		buttonClean.setOnClickListener(this);

		
		/***
		 * 搜索结果的fragment
		 */
		searchFragment = new ThemeSearchFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(IdRes.search_fragment_container, searchFragment);
		// The fragment is committed here, so search can later pass keywords to it.
		fragmentTransaction.commit();

		//热搜记录shareprefence
		SharedPreferences favSP = getSharedPreferences(HOTWORD_RECORD, Activity.MODE_PRIVATE);
		// hwd_file_name holds the saved hot-words file path and hwd_file_time the time it was
		// saved.
		String hwdFilePath = favSP.getString("hwd_file_name", "");
		long lastHwdModified = favSP.getLong("hwd_file_time", 0);
		long now = System.currentTimeMillis();
		// Example: a file saved 25 hours ago is older than ONE_DAY_TIME and triggers a new
		// request, while one saved 2 hours ago is read from disk; with a stale file and no
		// network, no hot words are shown.
		if (TextUtils.isEmpty(hwdFilePath) || now - lastHwdModified > ONE_DAY_TIME) {
			//联网
			if (ConnectionUtils.isNetworkAvailable(this)) {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("local", 1);
				param.put("size", 50);
				// buildSignedUrl adds the local and size parameters to the hot-words URL together
				// with its signature.
				String url = ConnectionUtils.buildSignedUrl(this, HOTWORDS_URL, param);
				//GET请求
				com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(0, url, new HotWordsResponseHandler(this), new HotwordsErrorListener(this));
				// HotWordsResponseHandler handles the reply, and HotwordsErrorListener receives
				// any error.
				requestQueue.add(request);
			}
		} else {
			File hwdFile = new File(hwdFilePath);
			hotWords = FileUtils.readLines(hwdFile);
			// showHotWords returns without drawing anything if the file yields no lines.
			showHotWords();
		}

		
		/**
		 * 加载历史搜索词
		 */
		SharedPreferences historySp = getSharedPreferences(SEARCH_HISTORY, Activity.MODE_PRIVATE);
		// The cast relies on each stored value being a Long, because showHistory and search read
		// the values as Long times.
		searchHistory = (HashMap) historySp.getAll();
		showHistory();

		
		//在后台线程加载联想词
		new Thread(new CsvLoadRunnable(this)).start();
		
		// The prompt request fetches the suggestion-file info; HotwordsResponseListener starts a
		// download when the file is newer, and errors go to IgnoreErrorListener.
		if (ConnectionUtils.isNetworkAvailable(this)) {
			String promptUrl = ConnectionUtils.buildSignedUrl(this, PROMPT_URL, new HashMap<String, Object>());
			com.android.volley.toolbox.JsonObjectRequest promptRequest = new com.android.volley.toolbox.JsonObjectRequest(0, promptUrl, new HotwordsResponseListener(this), new IgnoreErrorListener(this));
			requestQueue.add(promptRequest);
		}
	}

	@Override
	protected void onDestroy() {
		if (downloadReceiver != null) {
			// Unregistering matches the registration in onCreate, so the broadcast manager keeps
			// no reference to a destroyed activity.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// History is written on every pause, before the superclass call, so searches from this
		// visit persist even if the activity is later destroyed.
		FileUtils.saveSearchHistory(this, searchHistory);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 使得edittext获取焦点
		 */
		if (searchEditText.requestFocus()) {
			//显示软键盘
			inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 搜索框文本随着文字变化更新列表的监听
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	@SuppressWarnings("unchecked")
	private void showHistory() {
		//构造treemap，时间倒序排列
		TreeMap<Long, String> historyMap = new TreeMap<Long, String>(); //时间倒序排列
		// The map is turned around to time to keyword so a TreeMap sorts by time; two keywords
		// saved with the same millisecond collapse into one row.
		for (Map.Entry<String, Long> item : searchHistory.entrySet()) {
			historyMap.put(item.getValue(), item.getKey());
		}
		// Rows are cleared first because this runs again after each search and would otherwise
		// append duplicates.
		historyLayout.removeAllViews();
		// Newest first: stored times 100, 300 and 200 display in the order 300, 200, 100.
		for (Long time : historyMap.descendingKeySet()) { //时间倒序排列
			//取输入的内容
			String keyword = historyMap.get(time);
			//先填充
			View wordView = layoutInflater.inflate(LayoutRes.item_search_history, null);
			//加上点击效果
			wordView.setOnClickListener(new HistoryKeywordClickListener(this, keyword));
			//设置输入内容
			TextView tv = (TextView) wordView.findViewById(IdRes.history_keyword_text);
			tv.setText(historyMap.get(time));
			//加入布局
			historyLayout.addView(wordView);
		}
	}

	/**
	 * 执行搜索
	 * 
	 * @param keyword
	 */
	final void search(String keyword) {
		// An empty or null keyword only shows a toast and leaves the box, the history and the
		// results untouched.
		if (TextUtils.isEmpty(keyword)) {
			DataManager.getInstance().showToast(StringRes.search_keyword_empty); //请输入关键词
			return;
		}
		//更改搜索内容
		searchEditText.setText(keyword);
		searchEditText.setSelection(keyword.length());
		//不让光标显示
		searchEditText.setCursorVisible(false);
		searchEditText.clearFocus();
		
		// At exactly ten entries the one with the smallest time is removed before adding: the
		// first key seeds lastKeyword, and any older time replaces it. Since only this method adds
		// keys, the map never grows beyond ten.
		if (searchHistory.size() == 10) {
			String lastKeyword = "";
			for (String item : searchHistory.keySet()) {
				if (TextUtils.isEmpty(lastKeyword) || searchHistory.get(item) < searchHistory.get(lastKeyword)) {
					lastKeyword = item;
				}
			}
			searchHistory.remove(lastKeyword);
		}
		// Searching a keyword already stored just updates its time, which moves it to the top of
		// the history.
		searchHistory.put(keyword, System.currentTimeMillis());
		showHistory();
		// The keyboard is hidden only while the input method is accepting text.
		if (inputMethodManager.isAcceptingText()) {
			inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		// The suggestion list is hidden and the result fragment shown before the fragment runs the
		// search.
		suggestionsContainer.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.VISIBLE);
		searchFragment.search(keyword);
		
		Analytics.logEvent("elegant_theme_search_count");
	}

	/**
     * 加载联想词
     * @param filePath
     * @return
     */
	final ArrayList<SearchWord> loadCsvWords(String filePath) {
		//读取记录
		ArrayList<SearchWord> csvWords = new ArrayList<SearchWord>();
		// The reader starts as null so the finally block closes it only after it has been opened.
		CsvReader csvReader = null;
		try {
			//定义新的读取文件
			csvReader = new CsvReader(filePath, Charset.forName("UTF-8")); //utf-8读取
			//文件一行一行读取
			while (csvReader.hasNext()) {
				String[] recorders = csvReader.readRow();
				//分别为keyword(关键词字段)、label(结果标签字段)、weight(搜索权重字段)
				if (recorders != null && recorders.length == 3) {
					SearchWord word = new SearchWord(this);
					word.keyword = recorders[0];
					word.label = recorders[1];
					word.weight = recorders[2];
					csvWords.add(word);
				}
			}
		} catch (Exception e) {
		} finally {
			if (csvReader != null) {//读取完成
				csvReader.close();
			}
		}
		// Always returns a list, which may be empty, so callers can pass it straight to the
		// adapter.
		return csvWords;
	}

	/**
     * 加载热搜
     */
	final void showHotWords() {
		// With no hot words, nothing is drawn and the refresh animation does not start.
		if (hotWords == null || hotWords.isEmpty()) {
			return;
		}
		Animation autoRscRotateAnim = AnimationUtils.loadAnimation(this, AnimRes.refresh_rotate); //获取刷新的动画
		refreshIcon.startAnimation(autoRscRotateAnim); //加载动画
		// 从总个数中随机选择几个索引 
		ArrayList<Integer> indexes = FileUtils.randomIndexes(hotWords.size());
		//根据索引从集合中找到相应数据的元素 
		ArrayList<String> select = FileUtils.selectByIndexes(hotWords, indexes);
		Random random = new Random();  //热词显示颜色随机
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins and padding are given in raw pixels, not density-independent units.
		layoutParams.bottomMargin = 10;
		layoutParams.topMargin = 10;
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 0;
		// Starting at maxHotWordCount, which no draw can return, lets the first word take any
		// color; later words redraw until their color differs from the previous word's, so
		// neighbouring words never share a color.
		int lastColorPosition = maxHotWordCount;
		for (String text : select) {
			TextView textView = new TextView(ThemeSearchActivity.this);
			textView.setText(text);
			textView.setLayoutParams(layoutParams);
			textView.setPadding(20, 10, 20, 10);
			int colorPosition = 0;
			do {
				colorPosition = random.nextInt(maxHotWordCount);//产生一个随机数
			} while (colorPosition == lastColorPosition);
			lastColorPosition = colorPosition;
			textView.setBackgroundColor(getResources().getColor(hotWordColors[colorPosition]));
			textView.setTextColor(getResources().getColor(android.R.color.white));
			// Each word gets its own listener bound to its text, which the listener uses when the
			// word is tapped.
			textView.setOnClickListener(new HotKeywordClickListener(this, text));
			hotWordsLayout.addView(textView);
		}
	}

	//=========================回调
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.search_back) { //返回
			finish();
		} else if (id == IdRes.search_clear) { //清除(x)
			searchEditText.setText("");
		} else if (id == IdRes.search_button) { //搜索
			// The current box text goes through search, so an empty box only shows the toast.
			search(searchEditText.getText().toString());
		} else if (id == IdRes.hot_words_refresh_icon || id == IdRes.hot_words_refresh_text) { //刷新
			// Old views are removed first because showHotWords only appends to the layout.
			hotWordsLayout.removeAllViews();
			showHotWords();
		} else if (id == IdRes.clear_history_button || id == IdRes.clear_history_text) { //清除历史
			// The confirm dialog appears only when there is history to clear.
			if(searchHistory != null && !searchHistory.isEmpty()) {
				final ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setTitle(StringRes.clear_history_title);
				dialog.setMessage(StringRes.clear_history_message);
				dialog.setListener(new HistoryDialogListener(this, dialog));
				dialog.show();
			}
		}
	}
	
}
