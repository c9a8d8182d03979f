/*
 * Full-screen panel for picking apps into a folder and naming that folder. onFinishInflate wires
 * up the grid, the name field and the buttons, and inserts a spacer header. setApps fills the
 * adapter. Each grid tap toggles an item's selected flag, and selectedCount decides whether the OK
 * button is enabled. The name field enters editing on focus and leaves it through finishEditing,
 * which fixes folderName. The OK and cancel buttons report to the SelectCallback. Scroll listeners
 * feed updateScrollProgress, which slides the title bar and fades the tinted backdrop.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.HeaderGridView;
import com.zenlanor.cma.clauncher.util.SdkVersion;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 选择应用弹出面板
 *
 */

public class SelectAppLayout extends FrameLayout implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {

	/** 选中的应用数 */
	int selectedCount = 0;
	public int pendingCount = 0;
	/** 是否正在输入/编辑文本 */
	private boolean nameFocused = false;

	/** 系统版本是否为 3.0 及以上 */
	boolean isSpecialDevice;
	/** 应用选择 */
	GridView appGrid;
	/** 确定按钮 */
	private ViewGroup okButton;
	/** 背景透明色 */
	View transColorBg;
	/** 状态条高度 */
	int statusBarHeight;
	/** 应用标题条高度 */
	private int folderTitleHeight;
	/** 未选择应用时禁用确定按钮 */
	private boolean disableOkWhenEmpty = true;
	Button addButton;
	FolderEditText nameEdit;
	/** 标题栏左右内边距 */
	int sidePadding;
	/** 表格顶部占位高度 */
	int gridHeight;
	/** 顶部占位的布局参数 */
	AbsListView.LayoutParams gridLayoutParams;

	/**
	 * Icon cache taken from the application object in the constructor.
	 */
	final IconCache appModel;
	SelectCallback callback;
	Context context;
	Launcher launcher;
	private Resources resources;
	LayoutInflater inflater;
	protected int headerCount;
	protected int columnCount;
	int dragDistance;
	/**
	 * Static strings loaded from resources by each constructor call, so every instance shares the
	 * latest values.
	 */
	private static String hintText;
	private static String defaultFolderName;
	private SelectAppAdapter appAdapter;
	/**
	 * Folder name handed to onConfirm. It stays null until finishEditing runs, which sets it to
	 * the typed text or to the default name.
	 */
	private CharSequence folderName;
	private InputMethodManager inputMethodManager;
	private Animation enterAnimation;
	private Animation exitAnimation;

	View headLayout;

	/**
	 * Guards show so the enter animation starts only once.
	 */
	boolean isShowing ;
	/**
	 * Set when an animated dismiss begins, so later dismiss calls do nothing.
	 */
	boolean isClosing ;
	boolean isVisibleState;

	public SelectAppLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The hosting context must be a Launcher, or this cast throws.
		this.launcher = (Launcher) context;

		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		headerCount = 4;
		columnCount = 4;
		// Low-density screens (160 dpi or less) get three columns instead of four.
		if (LauncherApplication.densityDpi <= 160) {
			columnCount = 3;
		}
		// Maximum upward slide of the backdrop in pixels, used by updateScrollProgress.
		dragDistance = DeviceUtils.dipToPx(44);
		inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
		hintText = resources.getString(R.string.folder_hint_text);
		defaultFolderName = resources.getString(R.string.folder_name);
		setFocusableInTouchMode(true);
		this.enterAnimation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_enter);
		this.exitAnimation = AnimationUtils.loadAnimation(this.context, R.anim.dialog_exit);
		appModel = ((LauncherApplication) context.getApplicationContext()).getIconCache();

		isSpecialDevice = SdkVersion.isHoneycombOrLater();
		statusBarHeight = resources.getDimensionPixelSize(R.dimen.status_bar_height);
		sidePadding = DeviceUtils.dipToPx(20);

		isShowing=false;
	}

	/**
	 * 根据滚动进度移动标题栏并调整背景透明度
	 */
	static void updateScrollProgress(SelectAppLayout layout, float progress) {
		// Progress values outside 0 to 1 are ignored. For example, with dragDistance 88 px and
		// progress 0.5, offset is -44: the backdrop moves up 44 px and becomes half opaque. The
		// title bar moves up 22 px on Honeycomb and later, and on older systems it instead gets a
		// bottom padding of 44 px.
		if (progress >= 0.0f && progress <= 1.0f) {
			float offset = -progress * layout.dragDistance;
			com.nineoldandroids.view.ViewHelper.setTranslationY(layout.transColorBg, offset);
			if (layout.isSpecialDevice) {
				com.nineoldandroids.view.ViewHelper.setTranslationY(layout.headLayout, offset / 2.0f);
			} else {
				layout.headLayout.setPadding(layout.sidePadding, layout.statusBarHeight, layout.sidePadding, (int) -offset);
			}
			com.nineoldandroids.view.ViewHelper.setAlpha(layout.transColorBg, progress);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 取消
		case R.id.select_cancel:
			if (callback != null) {
				callback.onCancel();
			}
			break;
		// 确定
		case R.id.select_ok:
			if (callback != null) {
				callback.onConfirm(appAdapter.getSelectedApps(), folderName);
			}
			break;
		// 添加
		case R.id.add_btn:
			// The add button confirms the typed name rather than adding apps.
			finishEditing();
			break;
		}

	}

	/**
	 * Greys out the OK button's first child label as well as disabling it. The child at index 0
	 * must be a TextView.
	 */
	private void disableOkButton(){
		if (okButton != null) {
			okButton.setEnabled(false);
			((TextView) okButton.getChildAt(0)).setTextColor(Color.GRAY);
		}
	}

	/**
	 * 清理资源
	 */

	public final void reset() {
		// Also drops the callback, so later button taps report to nobody until setCallback is
		// called again.
		if (appAdapter != null) {
			appAdapter.clear();
		}
		callback = null;
	}

	/**
	 * 设置回调
	 *
	 * @param callback
	 */
	public final void setCallback(SelectCallback callback) {
		this.callback = callback;
		// The callback is told it is shown right away. When it has no custom view, OK starts
		// disabled until an app is selected.
		if (callback != null) {
			callback.onShow();
			if (callback.getCustomView() == null){
				disableOkButton();
			}
		}
	}

	/**
	 * 重命名文件夹
	 *
	 * @param name
	 */
	public final void setFolderName(CharSequence name) {
		// A null name or the default folder name counts as unnamed. On Honeycomb and later the
		// field is left empty so its hint shows, and on older systems the hint text is written in
		// as real text.
		if (name != null && !defaultFolderName.contentEquals(name)) {
			nameEdit.setText(name);
		} else {
			if(SdkVersion.isHoneycombOrLater()) {
				nameEdit.setText("");
			} else {
				nameEdit.setText(hintText);
			}
		}
	}

	/**
	 *
	 * @param selectedApps : 被选中的 app model
	 * @param currentApps : 当前未被选中的 app model
	 */
	public final void setApps(ArrayList<? extends ItemInfo> selectedApps, ArrayList<AppInfo> currentApps) {
		if (appAdapter == null) {
			// The adapter is created lazily on the first call and reused afterwards.
			appAdapter = new SelectAppAdapter(this,(byte) 0);
			appGrid.setAdapter(appAdapter);
		}
		ArrayList<AppInfo> apps = null;
		if (selectedApps != null && selectedApps.size() > 0) {
			apps = new ArrayList<AppInfo>(selectedApps.size());
			ItemInfo item = selectedApps.get(0);
			// Only the first element's type is checked. If it is not an AppInfo, every element is
			// cast to ShortcutInfo.
			if (!(item instanceof AppInfo)) {
				for (final ItemInfo info : selectedApps) {
					boolean flag = false;
					ComponentName component = ((ShortcutInfo)info).intent != null ? ((ShortcutInfo)info).intent.getComponent() : null;
					if (component != null) {
						// Each shortcut whose component matches an entry in currentApps takes that
						// AppInfo, and the entry is removed from the caller's currentApps list.
						// This keeps the app from showing both as selected and as unselected.
						Iterator <AppInfo> iterator = currentApps.iterator();
						while (iterator.hasNext()) {
							AppInfo appInfo = iterator.next();
							if (appInfo.componentName.equals(component)) {
								apps.add(appInfo);
								iterator.remove();
								flag = true;
								break;
							}
						}
					}
					// A shortcut with no intent, no component, or no match is wrapped in a new
					// AppInfo flagged as a shortcut.
					if (!flag) {
						AppInfo appInfo = new AppInfo();
						appInfo.shortcutInfo = (ShortcutInfo)info;
						appInfo.isShortcut = true;
						apps.add(appInfo);
					}
				}
			} else {
				// AppInfo input is shallow-copied. When selectedApps is null or empty, apps stays
				// null for the adapter.
				apps = (ArrayList<AppInfo>) selectedApps.clone();
			}
		}
		appAdapter.setApps(apps, currentApps);
	}

	public final void dismiss(boolean animate) {
		if(!isClosing){
			Animation animator = exitAnimation;

			// The animated path hands the cleanup to HideAnimationListener. The immediate path
			// notifies the callback, removes this view from the drag layer and clears the adapter
			// and children.
			if(animate){
				isClosing = true;
				animator.setAnimationListener(new HideAnimationListener(this,animate));
				startAnimation(animator);
			}else{
				if (this.callback != null) {
					this.callback.onDismiss(animate);
				}
				this.launcher.getDragLayer().removeView(this);
				reset();
				removeAllViews();
			}
		}
	}

	public final void show() {
		if(!isShowing){
			isShowing=true;
			startAnimation(enterAnimation);
		}
	}

	public final boolean isNameFocused(){
		return nameFocused;
	}

	public final void finishEditing() {

		// Leaving edit mode hides the keyboard, restores the hint, and hides the add button, which
		// is shown only while editing.
		inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
		nameEdit.setHint(hintText);

		nameEdit.setBackgroundDrawable(null);

		addButton.setVisibility(View.INVISIBLE);

		int padding = DeviceUtils.dipToPx(10);
		nameEdit.setPadding(padding, 0, padding, 0);
		nameEdit.setCursorVisible(false);
		Editable text = nameEdit.getText();
		if (!TextUtils.isEmpty(text)) {
			this.folderName = text;
		} else {
			folderName = defaultFolderName;
		}
		// Moves focus from the name field to the panel itself so the field stops editing.
		this.requestFocus();
		// 取消 edittext 内容的选中状态
		Selection.setSelection(nameEdit.getText(), 0, 0);
		nameFocused = false;
	}


	public final View getHeadLayout(){
		return this.headLayout;
	}


	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		// Only the Done action ends editing; other actions are left to the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			finishEditing();
			handled = true;
		}
		return handled;
	}


	@Override
	protected void onFinishInflate() {
		appGrid = (GridView) findViewById(R.id.select_app_grid);
		appGrid.setOnItemClickListener(this);
		if(SdkVersion.isHoneycombOrLater()) {
			appGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		nameEdit = (FolderEditText) findViewById(R.id.folder_name);
		nameEdit.setOnFocusChangeListener(this);
		nameEdit.setBackKeyListener(new FolderTextWatcher(this));
		addButton = (Button) findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		addButton.setBackgroundResource(R.drawable.folder_button_ok_selector);
		addButton.setVisibility(View.INVISIBLE); // INVISIBLE
		findViewById(R.id.select_cancel).setOnClickListener(this);
		okButton = (ViewGroup) findViewById(R.id.select_ok);
		okButton.setOnClickListener(this);
		// The folder title height is read here and not used by any other code in this class.
		folderTitleHeight = resources.getDimensionPixelSize(R.dimen.folder_title_height);
		nameEdit.setOnEditorActionListener(this);
		nameEdit.setSelectAllOnFocus(true);
		nameEdit.setCursorVisible(false);
		// Adds the no-suggestions and capitalised-sentences flags to whatever input type the
		// layout declared.
		nameEdit.setInputType(nameEdit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		transColorBg = findViewById(R.id.trans_color_bg);
		headLayout = findViewById(R.id.head_layout);

		com.nineoldandroids.view.ViewHelper.setAlpha(transColorBg,0.0f);
		int screenHeight = launcher.getDragLayer().getHeight();
		int cellHeight = resources.getDimensionPixelSize(R.dimen.folder_cell_height);
		int buttonLayoutHeight = resources.getDimensionPixelSize(R.dimen.select_app_bottom_bar_height);
		// The spacer height leaves room for columnCount cell rows plus the grid's top padding, the
		// bottom bar and this view's top padding. For example, a 1280 px drag layer with 200 px
		// cells, 4 columns, 100 px bar and no padding gives 1280 - 900 = 380.
		gridHeight = screenHeight - (columnCount * cellHeight+ appGrid.getPaddingTop() + buttonLayoutHeight) -mPaddingTop;
		gridLayoutParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT,gridHeight);

		// A HeaderGridView gets a blank header of gridHeight, so the apps start low and scroll up
		// over it. A plain GridView only gets a scroll listener.
		if (appGrid instanceof  HeaderGridView) {
			View view = new View(context);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,gridHeight);
			view.setLayoutParams(layoutParams );
			HeaderGridView headerGridView = (HeaderGridView)appGrid;
			headerGridView.addHeaderView(view);
			headerGridView.setScrollListener(new PageScrollListener(this));
		} else {
			appGrid.setOnScrollListener(new GridScrollListener(this));
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view == nameEdit && hasFocus) {
			nameEdit.setHint("");
			nameFocused = true;
			// Shows the keyboard 50 ms later through a posted runnable instead of immediately.
			postDelayed(new ShowInputRunnable(this), 50);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below headerCount belong to the header row. For example, position 6 maps to
		// app item 2.
		if (position >= headerCount) {
			position -= headerCount;
			AppItem appItem = appAdapter.getAppItem(position);
			AppViewHolder viewHolder = (AppViewHolder)view.getTag();
			if (appItem.selected){
				selectedCount--;
				appItem.selected = false;
				viewHolder.checkMark.setVisibility(View.GONE);

				com.nineoldandroids.view.ViewHelper.setAlpha(viewHolder.icon,1.0f);
			} else {
				selectedCount++;
				appItem.selected = true;
				viewHolder.checkMark.setVisibility(View.VISIBLE);

				// Selected items are shown dimmed to 40% opacity with a visible check mark, and
				// unselected ones at full opacity.
				com.nineoldandroids.view.ViewHelper.setAlpha(viewHolder.icon,0.4f);

			}

			// OK state follows the selection only when the callback has no custom view.
			if (callback != null && callback.getCustomView() == null) {
				if (selectedCount <= 0 && disableOkWhenEmpty){
					disableOkButton();
				} else {
					if (okButton != null) {
						okButton.setEnabled(true);
						((TextView) okButton.getChildAt(0)).setTextColor(Color.WHITE);
					}
				}
			}
		}
	}

}
