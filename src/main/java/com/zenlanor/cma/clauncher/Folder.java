package com.zenlanor.cma.clauncher;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.util.Rotate3dAnimation;
import com.zenlanor.cma.clauncher.bind.BubbleTextUpdater;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendAppLoader;
import com.zenlanor.cma.recommend.RecommendCallback;
import com.zenlanor.cma.recommend.RecommendStatisticsTask;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Folder extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnLongClickListener, TextView.OnEditorActionListener, DragSource, DropTarget, FolderInfoListener {
	private static String defaultFolderName;
	private static String defaultHintText;
	/**
	 * Runnable posted 500 ms after a drag starts when the drag-border tip is enabled;
	 * cancelPendingCheck removes it.
	 */
	FolderLayerPulseRunnable scheduledCheck;
    private Drawable dragDrawable;
	/**
	 * Item currently being dragged out of this folder, or null; getItemViews(false) leaves its
	 * view out.
	 */
	private ItemInfo dragItem;
    private View dragView;
    /**
     * Item backing the add-button cell; it is created in bindInfo and added to the grid only while
     * the folder is open.
     */
    private AppInfo addButtonInfo;
	View addButtonView;
	/**
	 * True while the add button occupies a cell, so one remaining child can mean the folder has no
	 * real items left.
	 */
	private boolean addPending;
	/**
	 * Set once the empty folder has been registered and reopened, so that step runs only once.
	 */
	private boolean folderAdded;
	/**
	 * Scroll offset to reach after opening; scrollAfterOpen acts only when it is above zero.
	 */
	int scrollTarget;
	SelectAppList appListView;
	int scrollCounter;
	FolderIcon folderIcon;
	protected FolderInfo info;
	protected CellLayout content;
	protected DragScrollView scrollView;
	protected View scrimView;
	protected View overlayView;
	protected View scaleContainer;
	protected Bitmap backgroundBitmap;
	protected int scrimColorLight;
	protected int scrimColorDark;
	public boolean isOpen;
	boolean isAnimating;
	boolean isClosing;
    private int iconSize;
	private int animDuration;
	private boolean pendingRefresh;
	/**
	 * Row-major list of the grid's child views, rebuilt by getItemViews only when layoutDirty is
	 * set.
	 */
	public ArrayList<View> cachedItemViews = new ArrayList<View>();
	/**
	 * Must be set whenever views are added, removed or moved in content, or getItemViews returns a
	 * stale list.
	 */
	boolean layoutDirty;
    public GestureDetector gestureDetector;
	/**
	 * Set by onDrop when the dragged item is put back, so that onAnimateIn does not add it a
	 * second time.
	 */
	boolean hasDropped = false;
	int[] dropCell = new int[2];
	/**
	 * Cell under the drag at the last onDragOver; -1 means no cell yet, so the next move re-arms
	 * hoverTimer.
	 */
	private int[] lastDragCell = new int[2];
	/**
	 * Cell the dragged item came from; onDrop puts the view back there when it is dropped on this
	 * folder.
	 */
	int[] dragOriginCell = new int[2];
	/**
	 * hoverTimer fires dragListener 150 ms after the drag settles on a new cell; dropTimer fires
	 * hoverListener 500 ms after an unfinished drag leaves.
	 */
	private DelayTimer hoverTimer = new DelayTimer();
	private DelayTimer dropTimer = new DelayTimer();
	private final int[] tmpCell = new int[2];
	AnimatorUpdateCallback dragListener;
	AnimatorUpdateCallback hoverListener;
	private boolean isDragging;
	/**
	 * Offsets and start scale from the last animated openFolder; close(true) animates back to
	 * these same values.
	 */
	private float translateX;
	private float translateY;
	private float startScale;
	/**
	 * Columns in the grid, and the number of rows shown before the scroll view's height is capped.
	 */
	protected int cellCountX;
	protected int cellCountY;
	protected Launcher launcher;
	protected DragController dropListener;
	FolderEditText nameEdit;
	Button addButton;
	InputMethodManager inputManager;
	protected Resources resources;
	/**
	 * Set when closeFolder would have dissolved the folder but a drag was still in progress.
	 */
	private boolean reopenPending;
	/**
	 * Set when a drop returns an item while dropTimer is pending; it stops closeFolder from
	 * dissolving the folder.
	 */
	private boolean dropPending;
	private boolean dragCancelled;
	private int titleHeight;
	private boolean nameEditing;
	private final LayoutInflater inflater;
	/**
	 * The application's icon cache, handed to BubbleTextView.applyItemInfo when shortcut views are
	 * built.
	 */
	private final IconCache dragController;
	 protected boolean useBlurBackground;

	    // Removes the folder icon from the workspace once the folder has at most one item left
	    private void dissolveFolder() {
	        // Folders with sourceType 1 are never dissolved here, and nothing happens while
	        // isAnimating is set or while two or more items remain.
	        if ((this.info.sourceType != 1) && (!this.isAnimating) && (getItemCount() <= 1)) {
	            ItemInfo cloneItemInfo = null;
	            // The single remaining item is kept so it can take over the folder's own cell on
	            // the workspace.
	            if (getItemCount() == 1) {
	                cloneItemInfo = ((WorkspaceFolderInfo) this.info).items.get(0);
	            }
	            CellLayout cellLayout = this.launcher.getCellLayout(this.info.container, this.info.screen);
	            // Acts only if the folder icon is still a child of the layout's shortcut host.
	            if (cellLayout.getShortcutHost().indexOfChild(folderIcon) >= 0) {
	                if (SdkVersion.isHoneycombOrLater()) {
	                    // On Honeycomb or later the icon gets a 200 ms Rotate3dAnimation with a
	                    // FolderRemoveViewListener; older versions remove the view at once, and
	                    // hotseat layouts use removeViewInLayout.
	                    Rotate3dAnimation animation = new Rotate3dAnimation(folderIcon.getMeasuredWidth() / 2.0f);
	                    animation.setAnimationListener(new FolderRemoveViewListener(this, cellLayout));
	                    animation.setDuration(200L);
	                    folderIcon.startAnimation(animation);
	                } else {
	                	if (cellLayout instanceof CustomHotseat) {
			            	cellLayout.removeViewInLayout(folderIcon);
	        			} else {
	        			    cellLayout.removeView(folderIcon);
	        			}
	                }
	                if (folderIcon instanceof DropTarget)
	                    dropListener.removeDropTarget((DropTarget) folderIcon);
	                Launcher.removeFolder(info);
	                if (cloneItemInfo != null) {
	                	// The remaining item is moved to the folder's container, screen and cell
	                	// before the folder record is deleted.
	                	LauncherModel.addOrMoveItem(this.launcher, cloneItemInfo, info.container, info.screen, info.cellX, info.cellY);
	                }
	                LauncherModel.deleteItem(this.launcher, info);
	                content.removeAllViews();
	                layoutDirty = true;
	                if (cloneItemInfo != null) {
	                    // A fresh shortcut view for that item is placed at the folder's cell with
	                    // the folder's span.
	                    View inflateShortcutView = this.launcher.inflateShortcutView(cellLayout, (ShortcutInfo) cloneItemInfo);
	                    BubbleTextUpdater.bindComponentText(inflateShortcutView, cloneItemInfo);
	                    this.launcher.getWorkspaceView()
	                            .addInScreen(inflateShortcutView, info.container, info.screen, info.cellX, info.cellY, info.spanX, info.spanY);
	                }
	            }
	        }
	    }

    @Override
    public final void onFolderInfoChanged() {
    	updateNameFocus();
    }

    private void updateNameFocus() {
        // getChildAt returns null for an index outside the children, so an empty folder leaves the
        // focus targets unchanged.
        View lastItem = getItemView(getItemCount() - 1);
        View firstItem = getItemView(getItemCount() - 1);

        if (lastItem != null) {
            nameEdit.setNextFocusDownId(lastItem.getId());
            nameEdit.setNextFocusRightId(firstItem.getId());
            nameEdit.setNextFocusLeftId(lastItem.getId());
            nameEdit.setNextFocusUpId(lastItem.getId());
        }
    }
	
	public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingRefresh = false;
        this.layoutDirty = false;
        this.isDragging = false;
        this.reopenPending = false;
        this.dropPending = false;
        this.dragCancelled = false;
        this.nameEditing = false;
        // dragListener is the hover-timer alarm and hoverListener the drop-timer alarm (see
        // onDragOver and onDragExit).
        this.dragListener = new FolderRefreshCallback(this);
        this.hoverListener = new FolderCloseCallback(this);
		setAlwaysDrawnWithCacheEnabled(false);
        this.inflater = LayoutInflater.from(context);
        this.dragController = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        // onTouchEvent feeds every touch on the folder to this detector.
        this.gestureDetector = new GestureDetector(this.mContext, new FolderTapListener(this));

		resources = getResources();
		initGrid();
		isOpen = false;

		inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		animDuration = resources.getInteger(R.integer.config_folderAnimDuration);
		iconSize = resources.getDimensionPixelSize(R.dimen.app_icon_size);
		scrimColorDark = Color.parseColor("#61000000");
		scrimColorLight = Color.parseColor("#44000000");
		// The default name and hint are static, so they are loaded by the first Folder built and
		// shared by the rest.
		if (defaultFolderName == null) {
			defaultFolderName = resources.getString(R.string.folder_name);
		}
		if (defaultHintText == null) {
			defaultHintText = resources.getString(R.string.folder_hint_text);
		}
		// The context must be a Launcher; any other context makes this cast throw.
		launcher = (Launcher) context;
		setFocusableInTouchMode(true);

		useBlurBackground = SdkVersion.isHoneycombOrLater();
	}
	
	/**
	 * Three columns; four visible rows, or three on medium or low density screens. More rows can
	 * exist and are reached by scrolling.
	 */
	protected void initGrid() {
		cellCountX = 3;
        cellCountY = 4;
        if(LauncherApplication.densityDpi == DisplayMetrics.DENSITY_MEDIUM || LauncherApplication.densityDpi == DisplayMetrics.DENSITY_LOW) {
        	
        	cellCountY = 3;
        }
	}

	static Folder createFolder(Context context) {
        Folder folder = (Folder) LayoutInflater.from(context).inflate(
				FolderIcon.useCompactLayout() ? R.layout.user_folder : R.layout.user_folder_extend, null);
        return folder;
    }

	public final void setScrollTarget(int targetIndex) {
        // Only scrolls downward: a row at or above the current scroll leaves scrollTarget
        // unchanged. For example, rowY 600, scrollY 200 and iconSize 96 give 504, one icon above
        // the row.
        int rowY = this.content.getRowY(targetIndex);
        if (rowY > this.scrollView.getScrollY()) {
            this.scrollTarget = rowY - this.iconSize;
        }
    }

	protected void onPageLayout(int left, int top, int right, int bottom, int scrollY) {
    }

	/**
	 * Gets the bounds of the draggable space on screen.
	 */
	public final void getDragBounds(Rect bounds) {
		// The bounds are the scroll view's size plus half an icon of extra height at the bottom,
		// e.g. 48 px when iconSize is 96.
		final int scaledIconSize = iconSize / 2;
		bounds.set(0, 0, scrollView.getWidth(), scaledIconSize + scrollView.getHeight());
	}

	@Override
	public final boolean isDropEnabled() {
		return true;
	}

	@Override
	public final void getLocationInDragLayer(int[] location) {
		launcher.getDragLayer().getLocationInDragLayer(scrollView, location);
	}

	@Override
    public final void onDropCompleted(View target, DragObject dragObject, boolean validDrop) {
        // A cancelled drag skips all of this, including the state reset at the end.
        if (!dragObject.cancelled) {
            // An item with sourceType 1 came out of a folder with sourceType 1, whose drop is
            // finished through the apps paged view.
            final boolean isAppDrawerDrop = ((ItemInfo) dragObject.dragInfo).sourceType == 1;
            if (isAppDrawerDrop) {
            	AppsCustomizePagedView pagedView = launcher.getAppsCustomizeContent();
            	// When completeDrop returns false and the drop was invalid, or landed on a
            	// LayoutDropTarget or on the paged view, the item is handed back to the folder
            	// icon.
            	if (!pagedView.completeDrop(dragObject)) {
                	if (!validDrop || target instanceof LayoutDropTarget
                			|| target instanceof AppsCustomizePagedView) {
                		if (!info.opened) {
                			// A closed folder gets a FolderAppsRefreshRunnable to run after the
                			// drop animation.
                			dragObject.postAnimationRunnable = new FolderAppsRefreshRunnable(this, validDrop, pagedView);
                		}
                		folderIcon.acceptDrop(dragObject);
                		// While the 500 ms drop timer is pending, dropPending stops closeFolder
                		// from dissolving the folder.
                		if (dropTimer.isPending()) {
                			dropPending = true;
                		}
                	}
                } else if (getItemCount() == 0 || (addPending && getItemCount() == 1)) {
                	if (!pagedView.suppressFolderOpen && !folderAdded) {
                		if (!ItemCache.getFolders().containsKey(info.id)) {
                			ItemCache.addItem(launcher, info);
                		}
                		folderAdded = true;
                		folderIcon.setEnabled(false);
                		pagedView.clickDisabled = true;
                		pagedView.openFolder(folderIcon);
                	}
                }
            	pagedView.suppressFolderOpen = false;
                if (dragItem instanceof AppInfo) {
                	pagedView.refreshIconView(this.dragView, (AppInfo) dragItem);
                }
            } else if (validDrop) {
            	if (!dragCancelled) {
            		dissolveFolder();
            	}
            } else {
            	folderIcon.acceptDrop(dragObject);
            	if (dropTimer.isPending()) {
            		dropPending = true;
            	}
            }
        	// When the drop landed outside this folder, a pending drop timer is cancelled and the
        	// drag state reset; otherwise an empty folder hides all panels and a non-empty one is
        	// repacked to close the gap.
        	if (target != this) {
        		if (dropTimer.isPending()) {
        			dropTimer.cancel();
        			resetDragState();
        			rearrangeItems(getItemCount());
        		} else if (getItemCount() == 0) {
        			launcher.hideAllPanels();
        		} else {
        			rearrangeItems(getItemCount());
        		}
        	}
            reopenPending = false;
            isDragging = false;
            scrollView.setBackgroundDrawable(null);
            resetDrag();
            dragCancelled = false;
            dragItem = null;
            dragView = null;
            hasDropped = false;
            launcher.updateItemInfo((ItemInfo) dragObject.dragInfo, target != this);
            // The FolderDismissRunnable is posted 300 ms after the drop.
            postDelayed(new FolderDismissRunnable(this), 300);
        }
    }

	protected void attachToLayer(DragLayer layer) {

        if (info.sourceType != 1) {
			scrimView = new View(launcher);
			// Each view goes in at childCount - 2, so the scrim, overlay and folder stack in that
			// order, all below the DragLayer's last two children.
			layer.addView(scrimView, layer.getChildCount() - 2);
		}
		overlayView = new View(launcher);
		layer.addView(overlayView, layer.getChildCount() - 2);
		layer.addView(this, layer.getChildCount() - 2);
	}

	final void setFolderIcon(FolderIcon icon) {
		folderIcon = icon;
	}

	public final void setDropListener(DragController dropListener) {
		this.dropListener = dropListener;
	}

	void bindInfo(FolderInfo info) {
		this.info = info;
		// Folders with sourceType 1 sort their apps by APP_INDEX_COMPARATOR first. The grid is
		// sized before adding views so addAppIcon's bounds checks pass, then repacked to fill any
		// gaps.
		if (info.sourceType == 1) {
			final ArrayList<AppInfo> children = ((UserFolderInfo) info).contents;
			Collections.sort(children, LauncherModel.APP_INDEX_COMPARATOR);
			rearrangeItems(children.size());
			for (int i = 0; i < children.size(); i++) {
				addAppIcon(children.get(i));
			}
			rearrangeItems(children.size());
			// The add button's info is built here but only placed in the grid by openFolder.
			addButtonInfo = createAddButtonInfo();
		} else {
			ArrayList<ShortcutInfo> children = ((WorkspaceFolderInfo) info).items;
			rearrangeItems(children.size());
			for (int i = 0; i < children.size(); i++) {
				addAppShortcut(children.get(i));
			}
			rearrangeItems(children.size());
		}
		layoutDirty = true;
		updateNameFocus();

		// Registers for FolderInfo changes, which refresh the name field's focus targets.
		this.info.addListener(this);
		refreshTitle();
	}

	protected void syncItems(FolderInfo info, ArrayList<AppInfo> items) {
		// deleteItems collects entries of items missing from contents, and addItems entries of
		// contents missing from items. mergeIntoFolder is called only when one of them is
		// non-empty.
		if (this.info.sourceType == 1) {
			ArrayList<AppInfo> oldItems = ((UserFolderInfo) this.info).contents;
			ArrayList<AppInfo> deleteItems = new ArrayList<AppInfo>();
			for (AppInfo item : items) {
				if (!oldItems.contains(item)) {
					deleteItems.add(item);
				}
			}
			ArrayList<AppInfo> addItems = new ArrayList<AppInfo>();
			for (AppInfo item : oldItems) {
				if (!items.contains(item)) {
					addItems.add(item);
				}
			}
			if (deleteItems.size() > 0 || addItems.size() > 0) {
				launcher.getAppsCustomizeContent().mergeIntoFolder(this, deleteItems, addItems);
			}
		} else {
			ArrayList<ShortcutInfo> oldItems = ((WorkspaceFolderInfo) this.info).items;
			// Each AppInfo becomes a ShortcutInfo, reusing its stored shortcut when hasShortcut is
			// set, before the two lists are compared.
			final ArrayList<ShortcutInfo> workspaceItems = new ArrayList<ShortcutInfo>(items.size());
			for (AppInfo item : items) {
				if (item.hasShortcut) {
					workspaceItems.add(item.shortcut);
				} else {
					workspaceItems.add(item.makeShortcut());
				}
			}
			diffItems(this, oldItems, workspaceItems);
		}
	}

	private void diffItems(Folder folder, ArrayList<ShortcutInfo> oldItems, ArrayList<ShortcutInfo> newItems) {
		// Both lists are compared with containsShortcut, so matches go by component or title
		// rather than identity. For example, old {A, B} and new {B, C} give added {C} and removed
		// {A}.
		ArrayList<ShortcutInfo> addedItems = new ArrayList<ShortcutInfo>();
		for (ShortcutInfo item : newItems) {
			if (!containsShortcut(oldItems, item)) {
				addedItems.add(item);
			}
		}
		ArrayList<ShortcutInfo> removedItems = new ArrayList<ShortcutInfo>();
		for (ShortcutInfo item : oldItems) {
			if (!containsShortcut(newItems, item)) {
				removedItems.add(item);
			}
		}
		if (addedItems.size() > 0 || removedItems.size() > 0) {
			Launcher.updateFolderContents(folder, addedItems, removedItems);
		}
	}

	// Matches by component, or by title when the shortcut has no component
	private static boolean containsShortcut(ArrayList<ShortcutInfo> items, ShortcutInfo item) {
		ComponentName component = item.intent.getComponent();
		for (ShortcutInfo other : items) {
			// A shortcut with neither a component nor a title matches nothing, so it always counts
			// as added or removed.
			if (component == null && item.title != null) {
				if (item.title.equals(other.title)) {
					return true;
				}
			} else if (component != null && component.equals(other.intent.getComponent())) {
				return true;
			}
		}
		return false;
	}

	@Override
    public final void onAnimateOut(ItemInfo itemInfo) {
		layoutDirty = true;
        // The dragged item is skipped because onLongClick already removed its view.
        if (itemInfo != dragItem) {
        	View itemView = findViewForItem(itemInfo);
        	content.removeView(itemView);
        	// While the folder is open the repack is deferred: pendingRefresh makes closeFolder do
        	// it.
        	if (isOpen) {
        		pendingRefresh = true;
        	} else {
        		rearrangeItems(getItemCount());
        	}
        	if (getItemCount() <= 1) {
        		dissolveFolder();
        	}
        }
	}

	@Override
	public final void onAnimateIn(ItemInfo item) {
		layoutDirty = true;
		// hasDropped means onDrop has already put the returning item back, so it is not added
		// a second time.
		if (!hasDropped) {
			// With no free cell the grid grows by one item and the search runs again.
			if (!findFreeCell(item)) {
				rearrangeItems(getItemCount() + 1);
				findFreeCell(item);
			}
			if (info.sourceType == 1) {
				addAppIcon((AppInfo) item);
			} else {
				addAppShortcut((ShortcutInfo) item);
			}
			// App items are stored through ItemCache; others through LauncherModel at screen 0 in
			// the folder's container.
			if (item.sourceType == 1) {
				ItemCache.addItemToContainer(launcher, (AppInfo) item, info.id, true);
			} else {
				LauncherModel.addOrMoveItem(launcher, item, info.id, 0, item.cellX, item.cellY);
			}
			if (info.sourceType != 1) {
				launcher.updateItemInfo(item, true);
			}
		}
	}

	public final void addItem(ItemInfo item) {
		// Only folders with sourceType 1 act: the app is appended to contents and stored, but no
		// view is created.
		if (info.sourceType == 1) {
			final AppInfo appItem = (AppInfo) item;
			((UserFolderInfo) info).contents.add(appItem);
			ItemCache.addItemToContainer(mContext, appItem, info.id, true);
		}
	}
	
	public final void addItemToFolder(ItemInfo itemInfo) {
		if (info.sourceType == 1) {
			((UserFolderInfo) info).contents.remove((AppInfo) itemInfo);
		}
	}

	public void openFolder(boolean animate) {
    	if (info.sourceType == 1) {
    		// scaleContainer is the view that shrinks and fades behind the folder while it is
    		// open.
    		this.scaleContainer = this.launcher.mAppsCustomizeHost.findViewById(R.id.scale_container);
    	} else {
        	this.scaleContainer = (View) this.launcher.getWorkspaceView().getParent();
    	}

        isOpen = true;
		folderIcon.invalidate();
        // The add button is appended as the last cell. cellX and cellY of -1 make addAppIcon look
        // for a free cell, and it is added to cachedItemViews because the layoutDirty set above is
        // cleared on the next getItemViews.
        if (info.sourceType == 1) {
        	layoutDirty = true;
        	addPending = true;
			rearrangeItems(getItemCount() + 1);
			addButtonInfo.cellX = -1;
			addButtonInfo.cellY = -1;
			addAppIcon(addButtonInfo);
			cachedItemViews.add(addButtonView);
        }

		DragLayer dragLayer = launcher.getDragLayer();
		attachToLayer(dragLayer);

		updateScrollHeight();
		if (animate) {
			final int width = content.getDesiredWidth();
			int height;
			// The animated height is capped at the first cellCountY rows, matching
			// updateScrollHeight.
			if (content.getCountY() > cellCountY) {
				height = content.getRowY(cellCountY);
			} else {
				height = content.getDesiredHeight();
			}

            View parent = (View) folderIcon.getParent().getParent();
            final float parentTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(parent);
        	final float scale = parent.getScaleX();
			// The scroll view starts at the size of the folder icon's inner preview. For example,
			// innerSize 120, parent scale 1 and width 600 give startScale 0.2, and height 800
			// gives startHeight 160.
			startScale = folderIcon.getInnerSize() * scale / width;
			final float startHeight = height * startScale;

            dragLayer.getLocationInDragLayer(folderIcon.getPreviewBackground(), tmpCell);
            tmpCell[1] += parentTranslationY;
            final int iconWidth = (int) (scale * folderIcon.getPreviewBackground().getMeasuredWidth());
            final int iconCenterX = iconWidth / 2 + tmpCell[0];
            final int iconCenterY = tmpCell[1] + folderIcon.mPreviewOffsetY + (int) (startHeight / 2);

            final int marginTop = titleHeight + resources.getDimensionPixelSize(R.dimen.folder_line_bottom_margin);
            // currentX and currentY place the scroll view centred in the DragLayer below the title
            // area.
            final int currentX = (dragLayer.getWidth() - width) / 2;
            final int currentY = (dragLayer.getHeight() - getPaddingBottom()
					- getPaddingTop() - (marginTop + height)) / 2 + marginTop;

			
			// The offsets move the scroll view's centre from its centred spot onto the icon
			// preview. With a DragLayer width of 1080 and width 600, currentX is 240; an
			// iconCenterX of 200 gives 200 - 240 - 300 = -340, which moves the centre from 540 to
			// 200.
			translateX = iconCenterX - currentX + -(width/2);
			translateY = iconCenterY - currentY - (height/2);
			
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", startScale, 1f);
        	PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", startScale, 1f);
        	PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX", translateX, 0f);
        	PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY", translateY, 0f);
        	ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(scrollView, sx, sy, tx, ty);
        	oa.setDuration(animDuration);
        	oa.setInterpolator(new AccelerateDecelerateInterpolator());
			// The rest of the opening steps happen in FolderAnimationListener, which receives the
			// animate flag.
			oa.addListener(new FolderAnimationListener(this, animate));
        	oa.start();
		} else {
			// Without animation the folder is shown and the background, titles, hide and scroll
			// steps run at once.
			com.nineoldandroids.view.ViewHelper.setAlpha(this, 1f);
			captureBackground();
			clearTitles();
			folderIcon.invalidate();
			dropListener.setScrollListener((DropTargetListener) scrollView);
			animateHide(scaleContainer, animate);
			scrollAfterOpen();
			isOpen = false;
			refreshTitles();
		}
	}

	
	private void animateHide(final View container, final boolean animate) {
		if (animate) {
			// Animated: the container shrinks to 0.82 and fades out over animDuration - 100 ms,
			// and FolderBackgroundAnimatorListener is attached to the scale animator.
			PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.82f);
        	PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.82f);
        	ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(container, tx, ty);
        	oa.setDuration(animDuration - 100);
        	oa.addListener(new FolderBackgroundAnimatorListener(this));
        	ObjectAnimator oaFade = 
        		ObjectAnimator.ofFloat(container,"alpha", 1f, 0f).setDuration(animDuration - 100);
        	oaFade.setInterpolator(new AccelerateInterpolator());
        	
        	AnimatorSet as = new AnimatorSet();
        	as.playTogether(oa, oaFade);
        	as.start();
		} else {
			// Not animated: the same end state is set directly, and the background is applied
			// here. A captured bitmap goes into the scrim with the dark overlay color; without one
			// only the lighter overlay color is used.
			com.nineoldandroids.view.ViewHelper.setScaleX(container, 0.82f);
			com.nineoldandroids.view.ViewHelper.setScaleY(container, 0.82f);
			com.nineoldandroids.view.ViewHelper.setAlpha(container, 0f);
        	if (backgroundBitmap != null) {
        		
    			if (scrimView != null) {
    				scrimView.setBackgroundDrawable(new BitmapShadowDrawable(backgroundBitmap));
    			}
    			
    			overlayView.setBackgroundColor(scrimColorDark);
        	} else {
        		
    			overlayView.setBackgroundColor(scrimColorLight);
        	}
		}
	}

	static void runHideAnimation(Folder folder, View container, boolean animate) {
		folder.animateHide(container, animate);
	}

	// Shifts the items between the empty cell and the target cell by one position
	static void reorderItems(Folder folder, int[] emptyCell, int[] targetCell) {
		// Nothing moves when the target cell is empty or holds the add button.
		View target = folder.content.getChildAtCell(targetCell[0], targetCell[1]);
		if (target != null && !((ItemInfo) target.getTag()).isAddButton) {
			// forward means the target comes after the empty cell in row-major order.
			boolean forward = targetCell[1] > emptyCell[1]
					|| (targetCell[1] == emptyCell[1] && targetCell[0] > emptyCell[0]);
			if (forward) {
				// Each child between the two cells moves into the current hole, and the cell it
				// left becomes the new hole. emptyCell is updated in place, so the caller sees
				// where the hole ended. Example with 3 columns, hole (2,0) and target (1,1): the
				// scan starts on row 1, (0,1) moves to (2,0), then (1,1) moves to (0,1), leaving
				// the hole at (1,1).
				int startY = emptyCell[0] >= folder.content.getCountX() - 1 ? emptyCell[1] + 1 : emptyCell[1];
				for (int y = startY; y <= targetCell[1]; y++) {
					int startX = y == emptyCell[1] ? emptyCell[0] + 1 : 0;
					int endX = y < targetCell[1] ? folder.content.getCountX() - 1 : targetCell[0];
					for (int x = startX; x <= endX; x++) {
						View v = folder.content.getChildAtCell(x, y);
						if (folder.content.animateChildToPosition(v, emptyCell[0], emptyCell[1], 300, true, true)) {
							emptyCell[0] = x;
							emptyCell[1] = y;
						}
					}
				}
				return;
			}
			// Backward case: the scan starts just before the hole and walks back row by row to the
			// target.
			int startY = emptyCell[0] == 0 ? emptyCell[1] - 1 : emptyCell[1];
			for (int y = startY; y >= targetCell[1]; y--) {
				int startX = y == emptyCell[1] ? emptyCell[0] - 1 : folder.content.getCountX() - 1;
				int endX = y > targetCell[1] ? 0 : targetCell[0];
				for (int x = startX; x >= endX; x--) {
					View v = folder.content.getChildAtCell(x, y);
					if (folder.content.animateChildToPosition(v, emptyCell[0], emptyCell[1], 300, true, true)) {
						emptyCell[0] = x;
						emptyCell[1] = y;
					}
				}
			}
		}
	}

	static void clearTitlesOf(Folder folder) {
		folder.clearTitles();
	}

	static void refreshTitlesOf(Folder folder) {
		folder.refreshTitles();
	}

	static void resetScrollTarget(Folder folder) {
		folder.scrollTarget = 0;
	}

	// Stores the current cell of every item in the folder
	static void saveItemPositions(Folder folder) {
		// getItemViews returns the cached list unless layoutDirty is set, so positions come from
		// the last rebuild.
		ArrayList<View> itemViews = folder.getItemViews(true);
		for (int i = 0; i < itemViews.size(); i++) {
			ItemInfo item = (ItemInfo) itemViews.get(i).getTag();
			if (!item.isAddButton) {
				if (item.sourceType == 1) {
					AppInfo app = (AppInfo) item;
					// sortOrder is the 1-based row-major index: with 3 columns, cell (1,2) gives 1
					// + 6 + 1 = 8. The add button is skipped.
					int rowOffset = item.cellY * folder.content.getCountX();
					app.sortOrder = item.cellX + rowOffset + 1;
					ItemCache.addItemToContainer(folder.launcher, app, folder.info.id, false);
				} else {
					LauncherModel.moveItem(folder.launcher, item, folder.info.id, 0, item.cellX, item.cellY);
				}
			}
		}
	}

	final void animateShow(final View container, final boolean animate) {
		if (animate) {
			// Reverse of animateHide: scale from 0.82 back to 1 and fade in, with
			// FolderBackgroundRemoveListener on the scale animator.
			PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("scaleX", 0.82f, 1f);
        	PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("scaleY", 0.82f, 1f);
        	ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(container, tx, ty);
        	oa.setInterpolator(new DecelerateInterpolator());
        	oa.setDuration(animDuration - 100);
        	oa.addListener(new FolderBackgroundRemoveListener(this));
        	
        	ObjectAnimator oaFade = ObjectAnimator.ofFloat(container,"alpha", 0f, 1f).setDuration(animDuration - 100);
        	oaFade.setInterpolator(new AccelerateInterpolator());
        	
        	AnimatorSet as = new AnimatorSet();
        	as.playTogether(oa, oaFade);
        	as.start();
        	
		} else {
			// Not animated: the scrim and overlay are also removed from the DragLayer, and the
			// background bitmap is recycled only when a scrim view exists.
			com.nineoldandroids.view.ViewHelper.setScaleX(container, 1f);
			com.nineoldandroids.view.ViewHelper.setScaleY(container, 1f);
			com.nineoldandroids.view.ViewHelper.setAlpha(container, 1f);
			if (scrimView != null) {
				scrimView.setBackgroundDrawable(null);
				launcher.getDragLayer().removeView(scrimView);
				if (backgroundBitmap != null) {
					backgroundBitmap.recycle();
					backgroundBitmap = null;
				}
			}

			launcher.getDragLayer().removeView(overlayView);
		}
	}
	
	public final int getItemCount() {
        // Counts shortcut-host children: the add button counts while it is shown, and a dragged
        // item stops counting once onLongClick removes its view.
        return content.getShortcutHost().getChildCount();
    }

	private View getItemView(int index) {
		return content.getShortcutHost().getChildAt(index);
	}

	public final CellLayout getContent() {
		return content;
	}

	public void close(boolean animate) {
		if (animate) {
        	// The scroll view shrinks back to startScale and moves to the offsets saved by
        	// openFolder, so this needs an earlier animated open.
        	PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", startScale);
        	PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", startScale);
        	PropertyValuesHolder tx = PropertyValuesHolder.ofFloat("translationX", 0f, translateX);
        	PropertyValuesHolder ty = PropertyValuesHolder.ofFloat("translationY", 0f, translateY);
        	ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(scrollView, sx, sy, tx, ty);
        	oa.setInterpolator(new DecelerateInterpolator());
        	isOpen = true;
        	oa.addListener(new FolderOpenAnimatorListener(this, animate));
        	oa.setDuration(animDuration - 50);
        	oa.start();
        } else {
        		
        	// Not animated: the folder is hidden, scrolled to the top and its titles cleared
        	// before the background container is restored.
        	com.nineoldandroids.view.ViewHelper.setAlpha(this, 0f);
        	scrollView.scrollTo(0, 0);
        	clearTitles();
			
        	if (addButtonView != null)
        		addButtonView.setVisibility(View.GONE);
        	
        	launcher.getAppsCustomizeContent().clickDisabled = true;
			animateShow(scaleContainer, animate);
			
			info.opened = false;
			isOpen = false;
			closeFolder();
        	
    		folderIcon.invalidate();
    		folderIcon.requestLayout();
    		// A folder with sourceType 1 that is not reopened by addFolderToWorkspace asks the
    		// paged view for a delayed update after 180.
    		if (info.sourceType == 1 && !addFolderToWorkspace()) {
    	    	launcher.getAppsCustomizeContent().scheduleDelayed(180);
    		}
        }
    }

	protected final void closeFolder() {
		// Detaching comes first; scroll listening, auto scroll and any pending border check are
		// then stopped.
		removeFromDragLayer();
		dropListener.setScrollListener(null);
		scrollView.cancelAutoScroll();
		scrollView.scrollTo(0, 0);
		cancelPendingCheck();
		
    	if (info.sourceType == 1) {
			// The add-button view is removed and the grid repacked without it, clearing
			// addPending.
			if (addButtonView != null) {
				layoutDirty = true;
				content.removeView(addButtonView);
				rearrangeItems(getItemCount());
				addButtonView = null;
				addPending = false;
			}
    	}
    	
		clearFocus();
		folderIcon.requestFocus();
		// Applies a repack deferred by onAnimateOut or resetDragState.
		if (pendingRefresh) {
			rearrangeItems(getItemCount());
			pendingRefresh = false;
		}
		// One item or none dissolves the folder, unless a drag or returned drop is in progress;
		// during a drag reopenPending is set instead. dropPending is then cleared on every close.
		if (getItemCount() <= 1) {
			if (!isDragging && !dropPending) {
				dissolveFolder();
			} else if (isDragging) {
				reopenPending = true;
			}
		}
		dropPending = false;
		launcher.getAppsCustomizeContent().flushPendingUpdates();
	}
	
	protected final boolean addFolderToWorkspace() {
		// Only an empty folder that is not being dragged and has not yet been added is registered;
		// true means it was reopened through the paged view.
		if (isDragging || folderAdded || getItemCount() != 0) {
			return false;
		}

		if (!ItemCache.getFolders().containsKey(info.id)) {
			ItemCache.addItem(launcher, info);
		}
		folderAdded = true;
    	launcher.getAppsCustomizeContent().clickDisabled = true;
		launcher.getAppsCustomizeContent().openFolder(folderIcon);
		return true;
	}

	public final boolean isDragOverflowing() {
		// True only during a drag when the grid has more rows than are visible.
		return isDragging && content.getCountY() > cellCountY;
	}

	public final void reloadItems() {
		if (info.sourceType == 1) {
			// Rebuilds the grid from contents in list order: index i goes to (i % countX, i /
			// countX), so with 3 columns index 7 lands at (1,2).
			content.getShortcutHost().removeAllViews();
			content.removeAllViews();
			ArrayList<AppInfo> children = ((UserFolderInfo) info).contents;

			// One extra slot is reserved for the add button.
			ensureRows(children.size() + 1);
			for (int i = 0; i < children.size(); i++) {
				final AppInfo app = children.get(i);
				int countX = content.getCountX();
				int cellX = i % countX;
				int cellY = i / countX;
				app.cellX = cellX;
				app.cellY = cellY;
				addAppIcon(app);
			}

			// The add button takes the next cell, but its view is re-added only if it exists, that
			// is while the folder is open.
			content.placeAtNextCell(addButtonInfo);
			if (addButtonView != null) {
				CellLayout.LayoutParams lp = new CellLayout.LayoutParams(addButtonInfo.cellX, addButtonInfo.cellY, 1, 1);
				content.addViewToCellLayout(addButtonView, -1, (int) addButtonInfo.id, lp, true);
			}

			layoutDirty = true;
			rearrangeItems(getItemCount());

			updateScrollHeight();
		}
	}

	public final void invalidateItems() {
		// Forces the cached item list to be rebuilt so the folder icon redraws from current views.
		layoutDirty = true;
		getItemViews(true);
		folderIcon.invalidate();
	}

	protected final boolean addAppShortcut(ShortcutInfo info) {
		BubbleTextView view = (BubbleTextView) inflater.inflate(R.layout.application, this, false);
		view.applyItemInfo(info, dragController, true);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);

		int x = info.cellX;
		int y = info.cellY;
		// A taken cell or a position outside the grid makes it look for a free cell; if the grid
		// is full it returns false and the new view is dropped.
		if (content.getChildAtCell(x, y) != null || x < 0 || y < 0 || x >= content.getCountX() || y >= content.getCountY()) {
			if (!findFreeCell(info)) {
				return false;
			}
		}
		CellLayout.LayoutParams layoutParams = new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
		BubbleTextUpdater.bindComponentText(view, info);
		content.addViewToCellLayout(view, -1, (int) info.id, layoutParams, true);
		return true;
	}

	private boolean addAppIcon(AppInfo appInfo) {
		PagedViewIcon inflateIcon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, this, false);
		
        inflateIcon.applyFromAppInfo(appInfo, true);
		inflateIcon.setCompoundDrawablePadding(
				resources.getDimensionPixelSize(R.dimen.app_icon_top_offset));
		inflateIcon.setOnClickListener(this);
		
		// Add-button views get no long-click handler and become addButtonView; other icons can be
		// dragged.
		if (!appInfo.isAddButton) {
			inflateIcon.setOnLongClickListener(this);
			inflateIcon.draggable = true;
		} else {
			addButtonView = inflateIcon;
		}

		int x = appInfo.cellX;
		int y = appInfo.cellY;
		//如果位置已有对象，或者逻辑数据出错都要重新排列
		if (content.getChildAtCell(x, y) != null || x < 0 || y < 0 || x >= content.getCountX() || y >= content.getCountY()) {
			if (!findFreeCell(appInfo)) {
				return false;
			}
		}

		final CellLayout.LayoutParams lp = new CellLayout.LayoutParams(appInfo.cellX, appInfo.cellY, appInfo.spanX, appInfo.spanY);
		content.addViewToCellLayout(inflateIcon, -1, (int) appInfo.id, lp, true);

		// A new app's icon stays hidden for 600 ms, after which FolderIconShowRunnable is posted.
		if (appInfo.isNew) {
			appInfo.isNew = false;
			inflateIcon.setVisibility(View.INVISIBLE);
			postDelayed(new FolderIconShowRunnable(this, inflateIcon), 600L);
		}
		return true;
	}

	private AppInfo createAddButtonInfo() {
		AppInfo addInfo = new AppInfo();
		addInfo.title = "";
		// If decoding or scaling throws an Error it is printed and the button keeps no icon
		// bitmap.
		try {
			addInfo.iconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources,
					R.drawable.folder_add_btn), iconSize, iconSize, true);
		} catch (Error e) {
			e.printStackTrace();
		}
		addInfo.isAddButton = true;
		return addInfo;
	}

	public final View findViewForItem(ItemInfo item) {
		// Scans row by row and compares tags by identity; returns null when no cell holds the
		// item, e.g. for the dragged item.
		for (int i = 0; i < content.getCountY(); i++) {
			for (int j = 0; j < content.getCountX(); j++) {
				View child = content.getChildAtCell(j, i);
				if (child != null && child.getTag() == item) {
					return child;
				}
			}
		}
		return null;
	}

	private boolean findFreeCell(ItemInfo itemInfo) {
		int[] cell = new int[2];
		// The item's cell is written only when a free span is found.
		if (content.findCellForSpan(cell, itemInfo.spanX, itemInfo.spanY)) {
			itemInfo.cellX = cell[0];
			itemInfo.cellY = cell[1];
		} else {
			return false;
		}
		return true;
	}

	protected void showAppListPicker() {
		// Only builds the picker when none is showing; the grid and name field are hidden under
		// it.
		if (appListView == null) {
			content.setVisibility(View.GONE);
			nameEdit.setVisibility(View.GONE);

			appListView =
					(SelectAppList) LayoutInflater.from(mContext).inflate(R.layout.privacy_applist, null);

			addView(appListView);

			ArrayList<AppInfo> unknownItems = ItemCache.getShortcuts();
			Collections.sort(unknownItems, LauncherModel.appComparator);

			ArrayList<AppInfo> protectedItems = ((UserFolderInfo) info).contents;
			String format = getResources().getString(R.string.app_list_folder);
			// The title format receives the folder's app count and the total of folder apps plus
			// the other listed apps.
			String title =
					String.format(format, protectedItems.size(),
							unknownItems.size() + protectedItems.size());
			appListView.setTitle(title);
			appListView.showAddButton(false);
			appListView.setApps(protectedItems, unknownItems);
			appListView.setCallback(new FolderTextProgressListener(this, format));
		}
	}

	public final boolean hideAppListPicker() {
		// Returns true only when a picker was showing and has been removed.
		boolean hidden = false;
		if (appListView != null) {
			requestFocus();
			content.setVisibility(View.VISIBLE);
			nameEdit.setVisibility(View.VISIBLE);
			removeView(appListView);
			appListView.reset();
			appListView.removeAllViews();
			appListView = null;
			hidden = true;
		}
		return hidden;
	}

	@Override
	public final void onDrop(DragObject dragObject) {
        ItemInfo item;
        // App items are forced to a 1x1 span before being placed.
        if (dragObject.dragInfo instanceof AppInfo) {
            item = (AppInfo) dragObject.dragInfo;
            item.spanX = 1;
            item.spanY = 1;
        } else {
            item = (ShortcutInfo) dragObject.dragInfo;
        }
		// A drop of the item dragged from this folder puts its original view back at
		// dragOriginCell.
		if (item == dragItem) {
			scrollView.cancelAutoScroll();
			final ItemInfo info = (ItemInfo) dragView.getTag();
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragView.getLayoutParams();
			info.cellX = lp.cellX = dragOriginCell[0];
			info.cellY = lp.cellY = dragOriginCell[1];
			content.addViewToCellLayout(dragView, -1, (int) item.id, lp, true);

			if (!dragObject.dragView.hasDrawn()) {
				dragView.setVisibility(View.VISIBLE);
			} else {
				int row = lp.cellY;
				// The view animates into place only if its row top is at or below the current
				// scroll, e.g. row top 400 with scrollY 300 animates and with scrollY 500 it
				// appears at once.
				boolean isInVisibleRow = scrollView.getScrollY() > content.getRowY(row) ? false : true;
				if (isInVisibleRow) {
					launcher.getDragLayer().animateViewIntoPosition(
							dragObject.dragView, dragView, new FolderReleaseRunnable(this));
				} else {
					dragView.setVisibility(View.VISIBLE);
				}
			}

			layoutDirty = true;
			rearrangeItems(getItemCount());

			hasDropped = true;
		}
		// The local info above is scoped to the if block, so this calls add on the folder's
		// FolderInfo for every drop.
		info.add(item);
	}

	void resetDrag() {
		cancelPendingCheck();
	}

	@Override
	public final boolean acceptsDrop(DragObject dragObject) {
		final int itemType = ((ItemInfo) dragObject.dragInfo).itemType;
		// A folder with sourceType 1 accepts any item; others accept only item types 0 and 1.
		return info.sourceType == 1 || itemType == 0
				|| itemType == 1;
	}

	@Override
	public final void onDragEnter(DragObject dragObject) {
		// Resetting the last cell makes the next onDragOver re-arm the hover timer, and a drop
		// timer left from an earlier exit is cancelled.
		lastDragCell[0] = -1;
		lastDragCell[1] = -1;
		dropTimer.cancel();
	}

	@Override
	public final void onDragExit(DragObject dragObject) {
		// An unfinished drop arms the 500 ms drop timer. While it is pending,
		// onDropCompleted sets dropPending, which stops closeFolder from dissolving the folder.
		if (!dragObject.dragComplete) {
			dropTimer.setOnAlarmListener(hoverListener);
			dropTimer.setAlarm(500L);
		}
		scrollView.cancelAutoScroll();
		hoverTimer.cancel();
	}

	@Override
	public final void onDragOver(DragObject dragObject) {
		int dragLeft = dragObject.x;
		int dragTop = dragObject.y;
		int dragX = dragObject.xOffset;
		int dragY = dragObject.yOffset;
		DragView dv = dragObject.dragView;

		// The point tracked is the drag view's centre: x 500, xOffset 40 and a region width of 100
		// give 510.
		float[] r = {
				dragLeft - dragX + dv.getDragRegion().width() / 2,
				dv.getDragRegion().height() / 2 + (dragTop - dragY)
		};

		// The scroll offset is passed so the nearest-cell search counts the scrolled rows.
		content.scrollOffsetY = scrollView.getScrollY();
		dropCell = content.findNearestArea((int) r[0], (int) r[1], 1, 1, dropCell);
		if (dropCell[0] != lastDragCell[0] || dropCell[1] != lastDragCell[1]) {
			hoverTimer.cancel();
			hoverTimer.setOnAlarmListener(dragListener);
			hoverTimer.setAlarm(150L); // If we move to a new cell, refresh the timer
			lastDragCell[0] = dropCell[0];
			lastDragCell[1] = dropCell[1];
		}
	}

	void schedulePendingCheck() {
		// Only the non-compact layout with the drag-border tip enabled schedules the check.
		if (!FolderIcon.useCompactLayout()
				&& AppPreferences.getInstance().isDragBorderTip()) {
			scheduledCheck = new FolderLayerPulseRunnable(this);
			postDelayed(scheduledCheck, 500L);
		}
	}

	private void rearrangeItems(int itemCount) {
		int itemCount2 = itemCount;
		// The views are gathered before removeAllViews; with layoutDirty unset this is the cached
		// list.
		ArrayList<View> itemViews = getItemViews(true);
		ensureRows(itemCount2);
		int[] cell = new int[2];
		if (itemViews == null) {
			itemViews = getItemViews(true);
		}
		content.removeAllViews();
		for (int i = 0; i < itemViews.size(); i++) {
			View v = itemViews.get(i);
			// Views are re-added in list order into the first vacant cell, which packs them
			// row-major: with 3 columns, items at (0,0), (2,0) and (1,1) end at (0,0), (1,0) and
			// (2,0).
			content.findFirstVacantCell(cell);
			ItemInfo info = (ItemInfo) v.getTag();
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
			lp.cellX = cell[0];
			lp.cellY = cell[1];
			// Only moved items are stored again, and the add button never is.
			if (info.cellX != cell[0] || info.cellY != cell[1]) {
				info.cellX = cell[0];
				info.cellY = cell[1];
				if (!info.isAddButton) {
					if (info.sourceType == 1) {
						ItemCache.addItemToContainer(
								launcher, (AppInfo) info, this.info.id, false);
					} else {
						LauncherModel.addOrMoveItem(launcher, info,
								this.info.id, 0, info.cellX, info.cellY);
					}
				}
			}
			content.addViewToCellLayout(v, -1, (int) info.id, lp, true);
		}
		layoutDirty = true;
	}

	private void ensureRows(int numItems) {
		int itemsPerPage = cellCountX;
		// Ceiling division by the column count: 7 items in 3 columns need 3 rows, and 0 items give
		// 0 rows.
		int numItemRows = numItems % itemsPerPage == 0 ? numItems / itemsPerPage : numItems
				/ itemsPerPage + 1;
		content.setGridSize(itemsPerPage, numItemRows);
	}

	public final ArrayList<View> getItemViews(boolean all) {
		// The list is rebuilt only while layoutDirty is set, so the all flag matters only on that
		// call. It returns the shared list, which later calls may clear and refill.
		if (layoutDirty) {
			cachedItemViews.clear();
			for (int y = 0; y < content.getCountY(); y++) {
				for (int x = 0; x < content.getCountX(); x++) {
					final View v = content.getChildAtCell(x, y);
					if (v != null) {
						if (v.getTag() != dragItem || all) {
							cachedItemViews.add(v);
						}
					}
				}
			}
			layoutDirty = false;
		}
		return cachedItemViews;
	}

	public void onNameFocused() {
		// The hint is cleared while the name is edited and restored by commitName.
		nameEdit.setHint("");
		nameEditing = true;
	}

	public final void hideKeyboardAndCommit() {
		inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		commitName(true);
	}

	public void commitName(boolean changeTitle) {
		nameEdit.setHint(defaultHintText);
		Editable editable = nameEdit.getText();
		// Empty text stores the default folder name; the title is then saved and the cursor moved
		// to the start.
		if (!TextUtils.isEmpty(editable)) {
			info.setTitle(editable);
		} else {
			info.setTitle(defaultFolderName);
		}
		LauncherModel.updateItem((Context) launcher, (ItemInfo) info);
		requestFocus();
		Selection.setSelection(nameEdit.getText(), 0, 0);
		nameEditing = false;
	}

	public View getNameView() {
		return nameEdit;
	}

	@Override
	public final void onTitleChanged(CharSequence title) {
	}

	final FolderInfo getFolderInfo() {
		return info;
	}

	protected final void refreshTitle() {
		// A title equal to the default name shows as empty text on Honeycomb or later, where the
		// hint shows through, and as the hint text itself on older versions.
		if (info.title != null && !defaultFolderName.contentEquals(info.title)) {
			nameEdit.setText(info.title);
		} else if (SdkVersion.isHoneycombOrLater()) {
			nameEdit.setText("");
		} else {
			nameEdit.setText(defaultHintText);
		}
	}
	
	private void refreshTitles(){
		// Restores the folder name and every item label blanked by clearTitles.
		nameEdit.setHint(defaultHintText);
		
		refreshTitle();
		
		ShortcutHost children = content.getShortcutHost();
		int countx = children.getChildCount();
		for (int j = 0; j < countx; j++) {
			View v = children.getChildAt(j);
			String textStr;
			if (v instanceof BubbleTextView) {
				ShortcutInfo info = (ShortcutInfo)v.getTag();
				textStr = TextUtils.isEmpty(info.title) ? "" : info.title.toString();
			} else {
				AppInfo info = (AppInfo)v.getTag();
				textStr = TextUtils.isEmpty(info.title) ? "" : info.title.toString();
			}
			((TextView)v).setText(textStr);
		}
    }
	
	private void clearTitles(){
		// Blanks the name and item labels, called before opening and closing.
		nameEdit.setHint("");
		nameEdit.setText("");
		
		ShortcutHost children = content.getShortcutHost();
		int countx = children.getChildCount();
		for (int j = 0; j < countx; j++) {
			View v = children.getChildAt(j);
			if (v instanceof TextView) {
				((TextView)v).setText("");
			}
		}
    }

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			onAddButtonClick();
		} else {
        	Object tag = v.getTag();
        	if (info.sourceType == 1) {
				AppInfo item = (AppInfo) tag;
                // The add button plays the click-feedback animator and runs FolderUpdateRunnable
                // through its listener; before Honeycomb it runs at once.
                if (item.isAddButton) {
                	Runnable showRunnable = new FolderUpdateRunnable(this);
                	if (SdkVersion.isHoneycombOrLater()) {
                		ObjectAnimator oa =
                				(ObjectAnimator) AnimatorInflater.loadAnimator(mContext,
                						R.anim.paged_view_click_feedback);
                		oa.setTarget(v);
                		oa.addListener(new FolderRepeatRunnableListener(this, showRunnable));
                		oa.start();
                	} else {
                		showRunnable.run();
                	}
                } else {
                	int coord[] = new int[2];
                	v.getLocationOnScreen(coord);
					// Source bounds are the icon's on-screen rectangle, passed with the launch
					// intent.
					item.intent.setSourceBounds(new Rect(coord[0], coord[1], coord[0] + v.getWidth(), coord[1] + v.getHeight()));
					launcher.launchIntent(item.intent, item);
					launcher.getAppsCustomizeContent().refreshIconView(v, item);
				}
            } else {
				ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
				
		        // Folders of type "tool" log an analytics event per known tool, chosen by class
		        // name when there is no iconKey and by iconKey otherwise.
		        if (info != null && "tool".equals(info.folderType)) {
		        	if (TextUtils.isEmpty(shortcutInfo.iconKey)) {
		        		ComponentName cn = shortcutInfo.intent.getComponent();
		        		if (cn != null) {
			        		String className = cn.getClassName();
			        		if ("com.android.providers.downloads.ui.DownloadList".equals(className)) {
								MobclickAgent.onEvent(mContext, "icon_click_tool_downloads");
							} else if ("com.sec.android.app.voicerecorder.VoiceRecorderMainActivity"
									.equals(className)) {
								MobclickAgent.onEvent(mContext, "icon_click_tool_voice");
							} 
		        		}
		        	} else {
		        		if ("calendar".equals(shortcutInfo.iconKey)) {
		        			MobclickAgent.onEvent(mContext, "icon_click_tool_calande");
		        		} else if ("clock".equals(shortcutInfo.iconKey)) {
		        			MobclickAgent.onEvent(mContext, "icon_click_tool_clock");
		        		} else if ("calculator".equals(shortcutInfo.iconKey)) {
		        			MobclickAgent.onEvent(mContext, "icon_click_tool_calculator");
		        		}
		        	}
		        }
	        	
				// An iconKey of "setting" opens the settings shortcut instead of launching the
				// intent.
				if (!TextUtils.isEmpty(shortcutInfo.iconKey)
						&& "setting".equals(shortcutInfo.iconKey)) {
					MobclickAgent.onEvent(mContext, "icon_click_phone_settings");
					launcher.openSettingsShortcut();
				} else {
					int coord[] = new int[2];
					v.getLocationOnScreen(coord);
					shortcutInfo.intent.setSourceBounds(new Rect(coord[0], coord[1],
							coord[0] + v.getWidth(), coord[1] + v.getHeight()));
					String clsname = null;
					ComponentName cn = shortcutInfo.intent.getComponent();
					if(cn != null){
						clsname = cn.getClassName();
					}
					if ("com.zenlanor.cma.recommend.RecommendDownloadActivity"
							.equals(clsname)) {
						launcher.mHasWallpaperChange = true;
						Intent intent = ((ShortcutInfo) tag).intent;
						String recommandApp = intent
								.getStringExtra("recommend_app");
						// A directDownload value of "true" opens the recommend_app extra as a URI
						// with ACTION_VIEW in a new task.
						if ("true".equals(shortcutInfo.directDownload)) {
							Intent autoIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(recommandApp));
							autoIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							launcher.launchIntent(autoIntent, shortcutInfo);
						} else {
							intent.putExtra("app_title",
									shortcutInfo.title);
							intent.putExtra("app_desc",
									shortcutInfo.downloadDesc);
							intent.putExtra("app_size",
									shortcutInfo.size);
							intent.putExtra("app_category",
									shortcutInfo.category);
							// With no icon the byte array is empty and is still attached under
							// app_icon.
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							if (shortcutInfo.icon != null) {
								shortcutInfo.icon.compress(
										Bitmap.CompressFormat.PNG, 100, baos);
							}
							byte[] bytes = baos.toByteArray();
							if (bytes != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("app_icon",
										bytes);
								intent.putExtras(bundle);
							}
							intent.putExtra("view_id", shortcutInfo.id);
							launcher.launchIntent(intent, shortcutInfo);
							MobclickAgent.onEvent(launcher, "recommend_click",
									shortcutInfo.title.toString());

							// A statistics task with the app id, type "7" and the folder type runs
							// on the thread pool.
							Map<String, String> params = new HashMap<String, String>();
							params.put("app", shortcutInfo.appId);
							params.put("type", "7");
							params.put("source",
									DeviceUtils.stringOrNull(info.folderType));
							RecommendStatisticsTask recStatisticsTask = new RecommendStatisticsTask(
									launcher, params);
							ThreadPool.getInstance();
							ThreadPool.execute(recStatisticsTask);
						}
					} else {
						if ("com.zenlanor.cma.recommend.RecommendAppActivity"
								.equals(clsname)) {
							launcher.mHasWallpaperChange = true;
							Intent intent = ((ShortcutInfo) tag).intent;
							String recommandApp = intent
									.getStringExtra("recommend_app");
							intent.putExtra("app_title", shortcutInfo.title);
							intent.putExtra("app_desc", shortcutInfo.downloadDesc);
							intent.putExtra("app_size", shortcutInfo.size);
							intent.putExtra("app_category",
									shortcutInfo.category);
							intent.putExtra("app_id", shortcutInfo.appId);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							if (shortcutInfo.icon != null) {
								shortcutInfo.icon.compress(Bitmap.CompressFormat.PNG,
										100, baos);
							}
							byte[] bytes = baos.toByteArray();
							if (bytes != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("app_icon", bytes);
								intent.putExtras(bundle);
							}
							intent.putExtra("view_id", shortcutInfo.id);
							MobclickAgent.onEvent(launcher, "recommend_click"
									+ recommandApp);

							Map<String, String> params = new HashMap<String, String>();
							params.put("app", shortcutInfo.appId);
							params.put("type", "7");
							params.put("source", DeviceUtils.stringOrNull(info.folderType));
							RecommendStatisticsTask recStatisticsTask = new RecommendStatisticsTask(
									launcher, params);
							ThreadPool.getInstance();
							ThreadPool.execute(recStatisticsTask);
						} else {
							// Launches of ordinary shortcuts clear mHasWallpaperChange; both
							// recommend activities set it.
							launcher.mHasWallpaperChange = false;
						}
						launcher.launchIntent(shortcutInfo.intent, shortcutInfo);
					}
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == nameEdit && hasFocus) {
			onNameFocused();
		}
	}

	@Override
	public boolean onLongClick(View v) {
        boolean isAppsIcon;
	    Object tag = v.getTag();
        // A view whose tag is neither kind of item is consumed without starting a drag; outside
        // touch mode the long click is not handled.
        if (!(tag instanceof ShortcutInfo) && !(tag instanceof AppInfo)) {
            return true;
        }

        boolean unhandled = true;
        if (!v.isInTouchMode()) {
            return false;
        }
        
        ItemInfo item = (ItemInfo) tag;
        if (info.sourceType == 1) {
            isAppsIcon = true;
        } else {
            isAppsIcon = false;
        }
        if (isAppsIcon) {
        	// For folders with sourceType 1 the paged view begins the drag and every icon is
        	// redrawn.
        	launcher.getAppsCustomizeContent().beginDragView(v);

            ShortcutHost host = content.getShortcutHost();
            for (int i = 0; i < host.getChildCount(); i++) {
                host.getChildAt(i).invalidate();
            }
        }
        // The drag starts with this folder as the source before the view leaves the grid.
        launcher.getWorkspaceView().prepareDrag(v);
        launcher.getWorkspaceView().startDrag(v, this, false);
        dragDrawable = ((TextView) v).getCompoundDrawables()[1];
        
        dragItem = item;
        dragOriginCell[0] = item.cellX;
        dragOriginCell[1] = item.cellY;
        dragView = v;
        scrollView.enableScroll();
        schedulePendingCheck();
        
        // Removing the view and the item makes getItemCount and the FolderInfo exclude the item
        // until it is dropped.
        content.removeView(dragView);
        info.remove(dragItem);

        isDragging = true;
        dragCancelled = false;

        return unhandled;
    }

	public final void resetDragState() {
		scrollView.setBackgroundDrawable(null);
		launcher.hideAllPanels();
		cancelPendingCheck();
        dragItem = null;
        dragView = null;
        hasDropped = false;
        // pendingRefresh makes the next closeFolder repack the grid.
        pendingRefresh = true;
	}

	protected final void cancelPendingCheck() {
		// scheduledCheck is never cleared, so once one has been scheduled every later call repeats
		// these steps and turns the drag-border tip off.
		if (scheduledCheck != null) {
			removeCallbacks(scheduledCheck);
			launcher.getDragLayer().hideHighlight();
            scrollCounter = 0;
            AppPreferences.getInstance().disableDragBorderTip();
		}
	}
	public final void cancelDragTimer() {
		dropTimer.cancel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	launcher.getAppsCustomizeContent().clearHighlightedView();
        // Every touch is consumed after the gesture detector sees it, so none passes to views
        // behind the folder.
        this.gestureDetector.onTouchEvent(event);
    	
		return true;
	}


	public final void markDragCancelled() {
		if (isDragging) {
			dragCancelled = true;
		}
	}
	
	public final boolean isNameEditing() {
		return nameEditing;
	}
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		// Accessibility events are reported as handled without adding any text.
		return true;
	}

	protected void removeFromDragLayer() {
		// The parent is cast to DragLayer, which attachToLayer puts the folder in.
		DragLayer dragLayer = (DragLayer) getParent();
		if (dragLayer != null) {
			dragLayer.removeView(this);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action hides the keyboard and commits the name.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			hideKeyboardAndCommit();
			return true;
		}
		return false;
	}

	protected void onAddButtonClick() {
		hideKeyboardAndCommit();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = (CellLayout) findViewById(R.id.folder_content);
		// The grid starts at 0 by 0; bindInfo and rearrangeItems size it.
		content.setGridSize(0, 0);
		content.setFolder(this);
        if (SdkVersion.isIcsMr1OrLater()) {
            // Turning off motion-event splitting keeps a multi-touch stream from going to several
            // icons at once.
            content.getShortcutHost().setMotionEventSplittingEnabled(false);
        }

		scrollView = (DragScrollView) findViewById(R.id.cell_layout_scroll_view);
		scrollView.setFolder(this);
		nameEdit = (FolderEditText) findViewById(R.id.folder_name);
		// FolderOpenPhaseCallback handles the back key while the name field has focus.
		nameEdit.setBackKeyListener(new FolderOpenPhaseCallback(this));
		nameEdit.setOnFocusChangeListener(this);
		addButton = (Button) findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		titleHeight = resources.getDimensionPixelSize(R.dimen.folder_title_height);
		nameEdit.setOnEditorActionListener(this);
		nameEdit.setSelectAllOnFocus(true);
		// Name input adds no-suggestions and capitalise-words flags to the existing input type.
		nameEdit.setInputType(nameEdit.getInputType()
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		settings = AppPreferences.getInstance();
		footerView = (FooterView) findViewById(R.id.footer_view);
		recommendContainer = findViewById(R.id.bottom_bar_container);
		// The recommend grid shows recommendList through RecommendAdapter; taps go to
		// RecommendItemClickListener.
		recommendAdapter = new RecommendAdapter(this, mContext, recommendList);
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setAdapter(recommendAdapter);
		gridView.setOnItemClickListener(new RecommendItemClickListener(this));
		scrollView.setScrollListener(new FolderScrollListener(this));
	}

	public void openFolderAnimated() {
		// The animated open is used only from Honeycomb on.
		if (SdkVersion.isHoneycombOrLater()) {
			openFolder(true);
		} else {
			openFolder(false);
		}
	}

	protected void captureBackground() {
		// Folders with sourceType 1 reuse the launcher's folderBackground unless in compact
		// layout; others blur the wallpaper at the DragLayer's size. Without blur,
		// backgroundBitmap is left as it was.
		if (useBlurBackground) {
			if (info.sourceType == 1) {
				if (!FolderIcon.useCompactLayout()) {
					backgroundBitmap = launcher.folderBackground;
				}
			} else {
				backgroundBitmap = DeviceUtils.getBlurredWallpaper(launcher,
						launcher.getDragLayer().getWidth(),
						launcher.getDragLayer().getHeight());
			}
		}
	}

	public final void scrollAfterOpen() {
		if (scrollTarget > 0) {
			// Posting with no delay runs the scroll on a later turn of the message loop.
			postDelayed(new FolderScrollRunnable(this), 0L);
		}
	}

	protected void updateScrollHeight() {
		ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
		int height = -1;
		// With more rows than cellCountY the height stops at the top of row cellCountY, e.g. 5
		// rows and cellCountY 4 give rowY(4); otherwise the view wraps its content.
		if (content.getCountY() > cellCountY) {
			height = content.getRowY(cellCountY);
		}
		if (height > 0) {
			lp.height = height;
		} else {
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

	// Members below serve the recommended apps that a pull past the folder's end loads
	// (FolderScrollListener, RecommendLoadTask, RecommendDataListener, FolderHandler).
	AppPreferences settings;
	FooterView footerView;
	View recommendContainer;
	RecommendAdapter recommendAdapter;
	/**
	 * Apps already shown below the folder; showRecommendApps adds only package names not yet in
	 * it.
	 */
	final ArrayList<RecommendApp> recommendList = new ArrayList<RecommendApp>();
	List<RecommendApp> pendingRecommends;
	final RecommendCallback recommendListener = new RecommendDataListener(this);
	final Handler folderHandler = new FolderHandler(this);
	boolean isLocked;
	boolean animateEnabled = true;
	boolean recommendLoading;
	long lastClickTime = -1;
	int scrollOffset;
	int lastPageIndex;

	/** The pull has gone far enough: releasing now loads. */
	void showOutLook() {
		footerView.setState(FooterView.STATE_READY);
	}

	void resetOutLook() {
		footerView.setState(FooterView.STATE_NORMAL);
	}

	void recommendHint() {
		// Tells the user no more recommended apps are available.
		Toast.makeText(mContext, R.string.recommend_no_more, Toast.LENGTH_SHORT).show();
	}

	void refreshRecommendView() {
		recommendAdapter.notifyDataSetChanged();
	}

	void requestRecommend() {
		RecommendAppLoader loader = new RecommendAppLoader(launcher, true);
		// The request carries the folder type and scrollOffset, and its result goes to
		// recommendListener.
		loader.setFolderParams(DeviceUtils.stringOrNull(info.folderType), scrollOffset);
		loader.setCallback(recommendListener);
		loader.execute();
	}

	/** Adds the loaded apps that have a logo and are not shown yet below the folder's items. */
	void showRecommendApps(List<RecommendApp> apps) {
		for (RecommendApp app : apps) {
			boolean shown = false;
			for (RecommendApp old : recommendList) {
				// Package names are compared against every app already shown; an app without a
				// logo is skipped even if new.
				shown |= old.getPackageName().equals(app.getPackageName());
			}
			if (!shown && app.getLogo() != null) {
				recommendList.add(app);
			}
		}
		// The container is hidden while the list is empty; the footer is then reset and hidden and
		// loadingMore cleared.
		recommendContainer.setVisibility(recommendList.isEmpty() ? View.GONE : View.VISIBLE);
		refreshRecommendView();
		scrollView.loadingMore = false;
		footerView.setState(FooterView.STATE_NORMAL);
		footerView.setVisibility(View.GONE);
	}
}
