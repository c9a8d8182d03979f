/*
 * Creates, fills and upgrades the launcher's SQLite database, which holds a favorites table of
 * desktop items and an all_app table of the app drawer. Layout XML resources are parsed by
 * loadFavoritesXml, which fills a shared ContentValues with each element's position and hands it
 * to an add helper chosen by tag. The helpers build intents or widget rows and insert them through
 * LauncherProvider.insertAndCheck. Primary keys come from in-memory counters, so maxId must be
 * seeded by the constructor, onCreate or onUpgrade before any row is added. onUpgrade sets
 * oldVersion before it loads an upgrade layout, so elements the old schema already had are
 * skipped.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.data.AppEntry;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.diytheme.DiyThemeInfo;
import com.zenlanor.cma.resource.DiyResourceSource;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.resource.ThemePaths;
import com.zenlanor.cma.search.GoogleSearchWidget;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;
import com.zenlanor.cma.wheelwidget.wheelWidgetInfo;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 处理建表以及更新动作
 */
final class FavoritesDbHelper extends SQLiteOpenHelper {

	private static final String TAG = "Launcher.LauncherProvider";

	/**
	 * Highest favorites _id handed out so far. The value -1 means it is not yet known, and
	 * nextFavoriteId throws until the constructor, onCreate or onUpgrade has set it.
	 */
	private long maxId = -1;

	/**
	 * Same role for the all_app table, filled by initAllAppId. That method also re-queries when
	 * the value is 0.
	 */
	private long maxAllAppId = -1;

	private final Context context;

	/**
	 * Host that allocates widget ids for rows of itemType 4. onCreate deletes the host, which
	 * drops every id allocated under it before the tables are rebuilt.
	 */
	private final AppWidgetHost appWidgetHost;

	/**
	 * Schema version an upgrade started from, set by onUpgrade just before it loads an upgrade
	 * layout. loadFavoritesXml skips any element whose favVersion is not above it. On a fresh
	 * create it stays 0, so this check never skips a versioned element.
	 */
	private int oldVersion;

	/**
	 * 构造方法.创建表的语句在该类中的onCreate方法
	 * 
	 * @param context
	 *            应用上下文
	 */
	FavoritesDbHelper(Context context) {
		// Opens the database at schema version 26. onUpgrade walks every older version step by
		// step up to exactly 26.
		super(context, "000.db", null, 26);
		this.context = context;
		appWidgetHost = new AppWidgetHost(context, 1024);
		if (maxId == -1) {
			// getWritableDatabase runs onCreate or onUpgrade first when they are needed. Those
			// methods seed maxId themselves so they can take ids while inserting, and the query
			// result here then replaces it with the real maximum.
			maxId = queryMaxId(getWritableDatabase(), "favorites");
		}
		// Reads the all_app maximum only after the database is open, because the query needs that
		// table to exist.
		initAllAppId();
	}

	/**
	 * 加载xml文件 并解析里面的数据 添加到通过构造方法获得的数据库中
	 * 
	 * @param db
	 *            站点表对应的数据库
	 * @param workspaceResourceId
	 *            默认工作区新建表的布局xml文件
	 * @return int 安装默认布局文件成功的元素个数
	 */
	private int loadFavoritesXml(SQLiteDatabase db, int workspaceResourceId) {
		AttributeSet attrs;
		// On an auto-adjusted grid, rows from 2 down are pushed one row lower, and the free-cell
		// search radius grows from 4 to 5.
		boolean autoAdjust = WorkspaceGridPrefs.autoAdjustGrid(context);
		final PackageManager packageManager = context.getPackageManager();
		// One launcher intent is reused for every favorite. Each add call overwrites its component
		// and flags before turning it into a URI.
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		int i = 0;
		final ContentValues values = new ContentValues();
		// All inserts of one layout share one transaction. It is marked successful even after a
		// parse exception, so rows added before the failure are kept.
		db.beginTransaction();
		// Checked once, so that each cmawidget element can drop the search widget when search is
		// unavailable.
		boolean googleSearchAvailable = GoogleSearchWidget.isGoogleSearchAvailable(context);
		try {
			XmlResourceParser parser = context.getResources().getXml(
					workspaceResourceId);
			attrs = Xml.asAttributeSet(parser);
			beginDocument(parser, "favorites"); // 查找工作区节点

			// Depth of the root element. The loop below ends at the root's closing tag or at the
			// end of the document.
			final int depth = parser.getDepth();

			int type;
			// Every start tag met here is handled as a layout element. This includes tags nested
			// inside any element other than folder; the folder branch reads its own children.
			while (((type = parser.next()) != XmlPullParser.END_TAG || parser
					.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {

				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				boolean added = false;
				final String name = parser.getName();

				// The styled attributes are recycled on every exit from an iteration, including
				// both skip paths below.
				TypedArray a = context.obtainStyledAttributes(attrs,
						R.styleable.Favorite);
				long container = Workspace.CONTAINER_DESKTOP;
				if (a.hasValue(R.styleable.Favorite_favContainer)) { // 如果带有容器属性，则解析
					// A non-numeric favContainer throws NumberFormatException. The
					// RuntimeException catch then ends the whole layout, not just this element.
					container = Long
							.valueOf(a.getString(R.styleable.Favorite_favContainer));
				}
				String screen = a.getString(R.styleable.Favorite_favScreen);
				String x = a.getString(R.styleable.Favorite_favX);
				String y = a.getString(R.styleable.Favorite_favY);
				if (y != null) {
					if (autoAdjust) {
						// Example: y="2" becomes "3", and y="1" stays. A non-numeric y ends the
						// parse through the catch below.
						int yVal = Integer.parseInt(y);
						if (yVal >= 2) {
							y = "" + (yVal + 1);
						}
					}
				}
				String nativeTitle = a.getString(R.styleable.Favorite_favNativeTitle);
				String goal = a.getString(R.styleable.Favorite_favGoal);
				// An element with favVersion is inserted only when the upgrade started below that
				// version. It then goes to a free cell near the requested one rather than over an
				// existing item.
				if (a.hasValue(R.styleable.Favorite_favVersion)) {
					int oncreateOrVersion = Integer.parseInt(a
							.getString(R.styleable.Favorite_favVersion));
					// Example: upgrading from 13, an element with favVersion 13 is skipped and one
					// with 14 is placed.
					if (oldVersion >= oncreateOrVersion) {// 如果旧的版本高于该更新的版本则跳出
						a.recycle();
						continue;
					} else {
						// 检查该位置是否可用，不可用时在附近查找空位
						int[] coordinates = { -1, -1 };
						int cellX = Integer.parseInt(x);
						int cellY = Integer.parseInt(y);
						int screenIndex = Integer.parseInt(screen);
						int maxDis = 4;
						if (autoAdjust) {
							maxDis = 5;
						}
						// When the cell is taken, a nearby free cell may be written into
						// coordinates. If both entries stay at -1, no free cell lies within maxDis
						// and the element is dropped.
						boolean cellUsable = CellPlacer.findFreeCell(context,
								db, screenIndex, cellX, cellY, maxDis,
								coordinates);
						if (!cellUsable) {
							if (coordinates[0] >= 0 && coordinates[1] >= 0) {
								x = "" + coordinates[0];
								y = "" + coordinates[1];
							} else {
								a.recycle();
								continue;
							}
						}
					}
				}

				// values is cleared and refilled for each element, so nothing carries over from
				// the previous element or from folder children.
				values.clear();
				values.put("container", container);
				values.put("screen", screen);
				values.put("cellX", x);
				values.put("cellY", y);
				if (!TextUtils.isEmpty(nativeTitle)) {
					values.put("nativeTitle", nativeTitle);
				}
				if (!TextUtils.isEmpty(goal)) {
					values.put("goal", goal);
				}
				// Each branch below inserts its own row. Only whether that succeeded reaches the
				// count.
				if ("favorite".equals(name)) {
					added = addFavoriteItem(db, values, a, packageManager,
							intent) >= 0;
				} else if ("search".equals(name)) {
					// The search element uses the first widget provider of the global search
					// package, at a fixed 4x1 span.
					added = addAppWidget(db, values, findSearchWidget(),
							4, 1);
				} else if ("clock".equals(name)) {
					// The clock element binds a fixed analog clock provider at 2x2, the same one
					// rebindAppWidgets uses for type 1000.
					added = addAppWidget(
							db,
							values,
							new ComponentName("com.android.alarmclock",
									"com.android.alarmclock.AnalogAppWidgetProvider"),
							2, 2);
				} else if ("appwidget".equals(name)) {
					added = addReceiverWidget(db, values, a, packageManager);
				} else if ("shortcut".equals(name)) {
					final long shortcutId = addShortcut(db, values, a);
					added = shortcutId >= 0;
				} else if ("folder".equals(name)) { // 添加桌面文件夹
					// Make sure we have a valid title id
					int titleResId = a.getResourceId(R.styleable.Favorite_favTitle, -1);
					if (titleResId != -1) {
						values.put("title", context.getResources()
								.getString(titleResId));
					} else {
						values.put("title", context.getResources()
								.getString(R.string.folder_name));
					}
					String folderType = a.getString(R.styleable.Favorite_favFolderType);
					values.put("folder_type", folderType);

					// The value 2 is what this code writes as itemType for folder rows. Folder
					// children point at the folder through their container column.
					values.put("itemType", 2);
					values.put("spanX", 1);
					values.put("spanY", 1);
					long folderId = nextFavoriteId();
					values.put("_id", folderId);// 文件夹主键id
					// A failed folder insert sets folderId to -1. The children are still read, and
					// the first one throws below, which ends the layout.
					if (LauncherProvider.insertAndCheck(db, TABLE_FAVORITES, values) <= 0) {
						folderId = -1;
					}

					// Parse the folder contents
					added = folderId >= 0;
					final ArrayList<Long> folderItems = new ArrayList<Long>();
					// Reads the folder's children until the folder's own end tag. i2 gives the
					// children app_index 1, 2, 3 in document order, and children that fail to
					// insert still use up a number.
					for (int i2 = 1, folderDepth = parser.getDepth();;) {
						final int type2 = parser.next();
						if (type2 == XmlPullParser.END_TAG) {
							if (parser.getDepth() <= folderDepth) {
								break;
							}
						} else if (type2 == XmlPullParser.START_TAG) {
							final String childTag = parser.getName();
							final TypedArray childAttrs = context
									.obtainStyledAttributes(attrs, R.styleable.Favorite);
							values.clear();
							values.put("container", folderId);
							values.put("app_index", i2++);
							String title = childAttrs.getString(R.styleable.Favorite_favNativeTitle);
							String childGoal = childAttrs.getString(R.styleable.Favorite_favGoal);
							if (!TextUtils.isEmpty(title)) {
								values.put("nativeTitle", title);
							}
							if (!TextUtils.isEmpty(childGoal)) {
								values.put("goal", childGoal);
							}
							if ("favorite".equals(childTag)
									&& folderId >= 0) {
								final long id = addFavoriteItem(db, values, childAttrs,
										packageManager, intent);
								if (id >= 0) {
									folderItems.add(id);
								}
							} else if ("shortcut".equals(childTag)
									&& folderId >= 0) {
								final long shortcutId = addShortcut(db, values,
										childAttrs);
								if (shortcutId >= 0) {
									folderItems.add(shortcutId);
								}
							} else {
								// Any other child tag ends the whole layout through the
								// RuntimeException catch, not only this folder.
								throw new RuntimeException(
										"Folders can contain only shortcuts");
							}

							childAttrs.recycle();
						}
					}
					// Fewer than two items in the folder, remove it
					if (folderItems.size() < 2 && folderId >= 0) {
						// Remove the folder
						LauncherProvider.deleteItemById(db, folderId);
						// A folder with one child is deleted together with that child, so no app
						// is left pointing at a removed container. Example: a folder with one
						// valid child leaves no rows and is not counted.
						if (folderItems.size() > 0) {
							// 如果当前包含2个以下的图标要删除掉
							LauncherProvider.deleteItemById(db,
									folderItems.get(0));
						}
						added = false;
					}
				} else if ("cmawidget".equals(name)) {
					// Custom in-app widgets go through their class name. The search variant is
					// dropped when googleSearchAvailable is false.
					long newWidgetId = addCustomWidget(db, values, a,
							googleSearchAvailable);
					added = newWidgetId >= 0;
				}

				// i counts only elements that produced rows, and it is the value returned.
				if (added) {
					i++;
				}

				a.recycle();
			}

		} catch (XmlPullParserException e) {
			Log.w(TAG, "Got exception parsing favorites.", e);
		} catch (IOException e) {
			Log.w(TAG, "Got exception parsing favorites.", e);
		} catch (RuntimeException e) {
			Log.w(TAG, "Got exception parsing favorites.", e);
		}

		db.setTransactionSuccessful();
		db.endTransaction();

		return i;
	}

	/**
	 * Skips to the first start tag; it must be named firstElementName.
	 */
	private static void beginDocument(XmlPullParser parser, String firstElementName)
			throws XmlPullParserException, IOException {
		// Skips text, comments and the declaration until the first start tag, which must be the
		// expected root.
		int type;
		while ((type = parser.next()) != XmlPullParser.START_TAG
				&& type != XmlPullParser.END_DOCUMENT) {
		}
		if (type != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No start tag found");
		}
		if (!parser.getName().equals(firstElementName)) {
			throw new XmlPullParserException("Unexpected start tag: found " + parser.getName()
					+ ", expected " + firstElementName);
		}
	}

	/**
	 * 旧表数据转移
	 * */
	private static int copyOldFavorites(SQLiteDatabase db, Cursor c) {
		// Every listed column must exist in the source cursor. Otherwise getColumnIndexOrThrow
		// throws before any row is read.
		final int idIndex = c.getColumnIndexOrThrow("_id");
		final int intentIndex = c.getColumnIndexOrThrow("intent");
		final int titleIndex = c.getColumnIndexOrThrow("title");
		final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
		final int iconIndex = c.getColumnIndexOrThrow("icon");
		final int iconPackageIndex = c
				.getColumnIndexOrThrow("iconPackage");
		final int iconResourceIndex = c
				.getColumnIndexOrThrow("iconResource");
		final int containerIndex = c
				.getColumnIndexOrThrow("container");
		final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
		final int screenIndex = c.getColumnIndexOrThrow("screen");
		final int cellXIndex = c.getColumnIndexOrThrow("cellX");
		final int cellYIndex = c.getColumnIndexOrThrow("cellY");
		final int uriIndex = c.getColumnIndexOrThrow("uri");
		final int displayModeIndex = c
				.getColumnIndexOrThrow("displayMode");

		// All rows are copied into memory first, so the cursor is fully read before the
		// transaction starts.
		ContentValues[] rows = new ContentValues[c.getCount()];
		int i = 0;
		while (c.moveToNext()) {
			ContentValues values = new ContentValues(c.getColumnCount());
			values.put("_id", c.getLong(idIndex));
			values.put("intent", c.getString(intentIndex));
			values.put("title", c.getString(titleIndex));
			values.put("iconType", c.getInt(iconTypeIndex));
			values.put("icon", c.getBlob(iconIndex));
			values.put("iconPackage", c.getString(iconPackageIndex));
			values.put("iconResource", c.getString(iconResourceIndex));
			values.put("container", c.getInt(containerIndex));
			values.put("itemType", c.getInt(itemTypeIndex));
			// Imported rows get no widget id. rebindAppWidgets later assigns ids to the old widget
			// types 1000 to 1002.
			values.put("appWidgetId", -1);
			values.put("screen", c.getInt(screenIndex));
			values.put("cellX", c.getInt(cellXIndex));
			values.put("cellY", c.getInt(cellYIndex));
			values.put("uri", c.getString(uriIndex));
			values.put("displayMode", c.getInt(displayModeIndex));
			rows[i++] = values;
		}

		db.beginTransaction();
		int total = 0;
		try {
			for (ContentValues row : rows) {
				// One failed insert returns 0 without marking the transaction successful. The
				// finally block then rolls back every row of the import.
				if (LauncherProvider.insertAndCheck(db, TABLE_FAVORITES, row) < 0) {
					return 0;
				} else {
					total++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return total;
	}

	/**
	 * Inserts a launcher row for component cn, using the activity label as its title. Returns 0 on
	 * success and -1 when the activity is unknown or the insert fails. Every caller in this file
	 * ignores the result.
	 */
	private long addAppShortcut(SQLiteDatabase db, ContentValues values,
			ComponentName cn, PackageManager packageManager, Intent intent) {
		long id = -1;
		String title = null;
		try {
			ActivityInfo info = packageManager.getActivityInfo(cn, 0);
			if (info != null) {
				title = info.loadLabel(packageManager).toString();
				values.put("title", title);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return id;
		}
		// The shared intent is changed here. The stored URI keeps the shape
		// deleteFavoriteByComponent rebuilds, so that later deletes by component can match it.
		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		values.put("intent", intent.toUri(0));
		values.put("itemType", 0);

		values.put("spanX", 1);
		values.put("spanY", 1);
		id = nextFavoriteId();
		values.put("_id", id);
		if (LauncherProvider.insertAndCheck(db, TABLE_FAVORITES, values) < 0) {
			return -1;
		}
		return 0;
	}

	/**
	 * Inserts a shortcut from favUri (intent URI), favIcon and favTitle. Returns -1
	 * without taking an id when the URI is malformed or either resource is missing. The icon is
	 * stored by resource name, not as a bitmap.
	 */
	private long addShortcut(SQLiteDatabase db, ContentValues values,
			TypedArray a) {
		long id = -1;

		Resources r = context.getResources();

		// A result of 0 means the resource attribute is absent. It is checked only after the URI
		// has parsed.
		final int iconResId = a.getResourceId(R.styleable.Favorite_favIcon, 0);
		final int titleResId = a.getResourceId(R.styleable.Favorite_favTitle, 0);

		String uri = null;
		Intent intent;
		try {
			uri = a.getString(R.styleable.Favorite_favUri);
			intent = Intent.parseUri(uri, 0);
		} catch (URISyntaxException e) {
			Log.w(TAG, "Shortcut has malformed uri: " + uri); 

			return id;
		}

		if (iconResId == 0 || titleResId == 0) {
			Log.w(TAG, "Shortcut is missing title or icon resource ID"); 
			return id;
		}

		// The id is taken only after every check passes, so rejected shortcuts use up no id.
		id = nextFavoriteId();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		values.put("intent", intent.toUri(0));
		values.put("title", r.getString(titleResId));
		values.put("itemType", 1);
		values.put("spanX", 1);
		values.put("spanY", 1);
		values.put("iconType", 0);
		values.put("iconPackage", context.getPackageName());
		// Stores the full resource name of the icon together with this package's name instead of a
		// bitmap.
		values.put("iconResource", r.getResourceName(iconResId));
		values.put("_id", id);

		if (LauncherProvider.insertAndCheck(db, TABLE_FAVORITES, values) < 0) {
			return -1;
		}

		return id;
	}

	/**
	 * Resolves the app for favCode ("n/a" when absent) by trying, in order: a per-model
	 * component for gallery or setting, the saved config entry for the code, the intent URI in
	 * favUri, the package and class attributes, a launch intent for the config or attribute
	 * package, and finally Hangouts for mms. Returns the new row id, or -1 if nothing resolves or
	 * the insert fails.
	 */
	private long addFavoriteItem(SQLiteDatabase db, ContentValues values,
			TypedArray a, PackageManager packageManager, Intent intent) {
		long id = -1;
		ActivityInfo info = null;
		// Elements without favCode become "n/a", which is never written to the config store.
		String code = a.getString(R.styleable.Favorite_favCode);
		if (code == null) {
			code = "n/a";
		}
		boolean find = false;
		boolean needUpdateConfig = false;
		ComponentName cn = null;
		// 解析自带应用
		try {
			// Only the gallery and setting codes have per-model components, looked up by model
			// name plus the code.
			if ("gallery".equalsIgnoreCase(code)) {
				cn = LauncherProvider.modelComponents.get(Build.MODEL + "gallery");
			} else if ("setting".equalsIgnoreCase(code)) {
				cn = LauncherProvider.modelComponents.get(Build.MODEL + "setting");
			}
			info = packageManager.getActivityInfo(cn, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A model component counts as found even if its activity lookup failed. info is then null,
		// and the row gets no title.
		if (cn != null) {
			find = true;
		} else {
			// needUpdateConfig asks for the component found later to be remembered for this code.
			// The config-store branch clears it, since that entry already exists.
			needUpdateConfig = true;
		}
		// 优先通过codename在配置表中查找对应的包名
		AppEntry appEntry = ConfigStore.INSTANCE.loadConfig(code);
		// The config entry is tried only when no model component applied. appEntry is also kept
		// for the launch-intent step further down.
		if (appEntry != null && !find) {
			try {
				cn = new ComponentName(appEntry.packageName,
						appEntry.className);
				info = packageManager.getActivityInfo(cn, 0);
				find = true;
				needUpdateConfig = false;
				Log.i(TAG, "Found " + code + " in Adapt configs");
			} catch (PackageManager.NameNotFoundException e) {
				cn = null;
				e.printStackTrace();
			}
		}
		// 然后尝试通过intent匹配系统的应用
		if (!find) {
			String uri = a.getString(R.styleable.Favorite_favUri);
			if (!TextUtils.isEmpty(uri)) {
				try {
					Intent parsed = Intent.parseUri(uri, 0);
					ResolveInfo resolveInfo = packageManager.resolveActivity(
							parsed, PackageManager.GET_RESOLVED_FILTER);
					// When the platform resolver or chooser answers, the intent matches several
					// apps. The first activity from queryIntentActivities is used instead, and an
					// empty list means no match.
					if (resolveInfo.activityInfo.packageName
							.equalsIgnoreCase("android")
							|| resolveInfo.activityInfo.name
									.equalsIgnoreCase("com.android.internal.app.ResolverActivity")) {
						final List<ResolveInfo> launchList = packageManager
								.queryIntentActivities(parsed, 0);
						if (launchList.size() > 0) {
							resolveInfo = launchList.get(0);
						} else {
							resolveInfo = null;
						}
					}
					if (resolveInfo != null) {
						// favIsShortcut marks a shortcut; the package's own launch activity is used
						// rather than the matched one.
						final boolean isShortcut = a.getBoolean(R.styleable.Favorite_favIsShortcut, false);
						if (isShortcut) {
							// 如果是快捷方式,就直接取该包名的 launch activity 的componentName
							Intent shortcutIntent = packageManager
									.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
							if (shortcutIntent != null) {
								cn = shortcutIntent.getComponent();
							}
						}
						// cn is null here unless the shortcut branch set it, because every earlier
						// failure left it null.
						if (cn == null) {
							cn = new ComponentName(
									resolveInfo.activityInfo.packageName,
									resolveInfo.activityInfo.name);
						}
						info = packageManager.getActivityInfo(cn, 0);
						find = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 设置中的intent是用包名和类名
		String packageName = a.getString(R.styleable.Favorite_favPackageName);
		String className = a.getString(R.styleable.Favorite_favClassName);
		if (!find && !TextUtils.isEmpty(packageName)
				&& !TextUtils.isEmpty(className)) {
			try {
				cn = new ComponentName(packageName, className);
				info = packageManager.getActivityInfo(cn, 0);
				find = true;
				Log.i(TAG, "Found " + code + " by package name and class name.");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Last generic attempt: the package's launch activity, taken from the config entry first
		// and then from favPackageName.
		if (!find) {
			Intent launchIntent = null;
			// 还没找到时，先用配置表中的包名，再用传进来的包名取启动intent
			if (appEntry != null) {
				launchIntent = packageManager
						.getLaunchIntentForPackage(appEntry.packageName);
			}
			if (launchIntent == null && packageName != null) {
				launchIntent = packageManager
						.getLaunchIntentForPackage(packageName);
			}
			if (launchIntent != null) {
				try {
					cn = launchIntent.getComponent();
					info = packageManager.getActivityInfo(cn, 0);
					find = true;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Example: a code found through favUri is saved as that package and class, so later
		// layouts find it directly in the config store.
		if (needUpdateConfig && find) {
			if (!code.equalsIgnoreCase("n/a")) {// 对于无效的codename不存起来
				ConfigStore.INSTANCE.saveConfig(code, cn.getPackageName(),
						cn.getClassName());
				Log.i(TAG, "Found " + code + " and update to Adapt configs");
			}
		}
		// 短信应用匹配不上时，改用Hangouts
		if (!find && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& "mms".equalsIgnoreCase(code)) {
			try {
				cn = new ComponentName("com.google.android.talk",
						"com.google.android.talk.SigningInActivity");
				info = packageManager.getActivityInfo(cn, 0);
				find = true;
			} catch (Exception e) {
				e.printStackTrace();
				cn = null;
			}
		}
		// Returns the id taken from the counter, not the insert result. A failed insert returns -1
		// instead.
		if (find) {
			id = nextFavoriteId();
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			values.put("intent", intent.toUri(0));
			if (info != null) {
				values.put("title", info.loadLabel(packageManager)
						.toString());
			}
			values.put("itemType", 0);
			values.put("spanX", 1);
			values.put("spanY", 1);
			values.put("_id", id);
			values.put("code", code);
			if (LauncherProvider.insertAndCheck(db, TABLE_FAVORITES, values) < 0) {
				return -1;
			}
		}
		return id;
	}

	/**
	 * Adds a widget implemented in-app. favClassName must name a BaseWidgetInfo subclass with a
	 * no-argument constructor. Its class name goes in the intent column. Spans come from
	 * favSpanX and favSpanY when positive, otherwise from the widget. Returns the insert result, or
	 * -1.
	 */
	private long addCustomWidget(SQLiteDatabase db, ContentValues values,
			TypedArray a, boolean googleSearchAvailable) {
		long id = -1;
		String className = a.getString(R.styleable.Favorite_favClassName);
		// Drops the search widget when search is unavailable, without taking an id.
		if (!googleSearchAvailable && GoogleSearchWidgetInfo.class.getName().equals(className)) {
			return id;
		}
		int spanX = a.getInt(R.styleable.Favorite_favSpanX, 0);
		int spanY = a.getInt(R.styleable.Favorite_favSpanY, 0);

		try {
			// A null, missing, non-BaseWidgetInfo or non-instantiable class lands in the catch. It
			// returns -1 and takes no id, because the id is taken only after the instance exists.
			BaseWidgetInfo widget = (BaseWidgetInfo) Class.forName(className).getDeclaredConstructor().newInstance();
			id = nextFavoriteId();

			values.put("itemType", 5);
			values.put("spanX", spanX > 0 ? spanX : widget.getSpanX());
			values.put("spanY", spanY > 0 ? spanY : widget.getSpanY());
			values.put("_id", id);
			values.put("intent", className);
			// id now holds the insert result, so the caller sees whatever insertAndCheck returned.
			id = LauncherProvider.insertAndCheck(db, TABLE_FAVORITES,
					values);
			if (id < 0) {
				id = -1;
			}
		} catch (Exception e) {
			Log.w(TAG, "Unable to add com.zenlanor.cma.clauncher: "
					+ className, e);
		}
		return id;
	}

	private static void deleteFavoriteByComponent(SQLiteDatabase db,
			ComponentName cn) {
		// Rebuilds the intent exactly as addAppShortcut and addFavoriteItem store it. Rows are
		// matched by the full URI string, so a different category or flag would match nothing.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Delete failures are swallowed and leave the rows in place.
		try {
			db.delete(TABLE_FAVORITES, "intent=?",
					new String[] { intent.toUri(0) });
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes rows whose intent column equals the string. Custom widget rows store their class
	 * name there, so this removes them by class.
	 */
	private static void deleteFavoriteByIntent(SQLiteDatabase db, String intent) {
		try {
			db.delete(TABLE_FAVORITES, "intent=?",
					new String[] { intent });
		} catch (Exception e) {
		}
	}

	/**
	 * 导入旧的系统桌面收藏数据
	 */
	private boolean importOldSettingsFavorites(SQLiteDatabase db) {
		boolean changed = false;

		boolean copySuccess = true;
		// Source of the previous system launcher's favorites, read through the settings content
		// provider.
		Uri uri = Uri.parse("content://settings/old_favorites?notify=true");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// A failing query leaves cursor null, and the method then reports no change.
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception ex) {
		}

		if (cursor != null && cursor.getCount() > 0) {
			try {
				if (copyOldFavorites(db, cursor) > 0) {
					changed = true;
				} else {
					copySuccess = false;
				}
			} finally {
				cursor.close();
			}
			// The source rows are deleted only when the copy inserted at least one row. A
			// rolled-back copy keeps them.
			if (copySuccess) {
				// Delete old favorites now that they've been copied
				resolver.delete(uri, null, null);
			}
		}

		// Imported rows may carry the old widget types 1000 to 1002, which need freshly allocated
		// ids after the import.
		if (changed) {
			// We mutated our DB, so we need to hook up new instances of the
			// widgets
			rebindAppWidgets(db);
		}

		return changed;
	}

	/**
	 * 添加widget
	 * 
	 * @param db
	 *            站点表对应的数据库
	 * @param values
	 * @param cn
	 *            小widget对应的component
	 * @param spanX
	 *            横向跨度
	 * @param spanY
	 *            纵向跨度
	 */
	private boolean addAppWidget(SQLiteDatabase db, ContentValues values,
			ComponentName cn, int spanX, int spanY) {
		boolean allocatedAppWidgets = false;
		final AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		try {
			// The id is allocated before the insert, and the insert result is not checked.
			int appWidgetId = appWidgetHost.allocateAppWidgetId();

			values.put("itemType", 4);
			values.put("spanX", spanX);
			values.put("spanY", spanY);
			values.put("appWidgetId", appWidgetId);
			values.put("_id", nextFavoriteId());
			LauncherProvider.insertAndCheck(db, TABLE_FAVORITES, values);

			// Set before binding, so a bind that throws still makes the method return true and
			// leaves the inserted row.
			allocatedAppWidgets = true;

			appWidgetManager.bindAppWidgetId(appWidgetId, cn);
		} catch (RuntimeException e) {
			Log.e(TAG, "Problem allocating appWidgetId", e);
		}

		return allocatedAppWidgets;
	}

	/**
	 * 解析外面的小部件布局
	 * 
	 * @param db
	 *            站点表对应的数据库
	 * @param values
	 *            表记录
	 * @param a
	 *            外界xml所定义的widget参数
	 * @return true 成功添加widget;false 没有添加widget
	 */
	private boolean addReceiverWidget(SQLiteDatabase db, ContentValues values,
			TypedArray a, PackageManager packageManager) {

		String packageName = a.getString(R.styleable.Favorite_favPackageName);
		String className = a.getString(R.styleable.Favorite_favClassName);

		boolean allocatedAppWidgets = false;

		if (packageName != null && className != null) {
			// 存在包名类名
			boolean exists = true;
			ComponentName cn = new ComponentName(packageName, className);
			try {
				// Only checks that the receiver exists; the returned info is discarded.
				packageManager.getReceiverInfo(cn, 0);
			} catch (Exception e) {
				// 加载包名出现异常，改用规范包名
				String[] packages = packageManager
						.currentToCanonicalPackageNames(new String[] { packageName });
				cn = new ComponentName(packages[0], className);
				try {
					packageManager.getReceiverInfo(cn, 0);
				} catch (Exception e1) {
					exists = false;
				}
			}
			if (exists) {
				// The spans default to 0 when favSpanX or favSpanY is missing.
				allocatedAppWidgets = addAppWidget(db, values, cn,
						a.getInt(R.styleable.Favorite_favSpanX, 0),
						a.getInt(R.styleable.Favorite_favSpanY, 0));
			}
		}

		return allocatedAppWidgets;
	}

	/**
	 * 如果安装了应用商店，就在桌面上添加它的快捷方式
	 * 
	 * @param db
	 *            站点表对应的数据库
	 * @param autoAdjust
	 *            是否调整了行数
	 * @return true 找到了应用商店并添加了快捷方式
	 */
	private boolean addMarketShortcut(SQLiteDatabase db, boolean autoAdjust) {
		boolean added = true;
		final PackageManager packageManager = context.getPackageManager();
		final String[] packageNames = new String[] { "com.android.vending" };
		final ArrayList<ComponentName> foundCNList = new ArrayList<ComponentName>(
				1);
		// Stops at the first package that has a launch component. The list holds a single package.
		for (int i = 0, n = packageNames.length; i < n && foundCNList.size() <= 0; ++i) {
			try {
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageNames[i]);
				if (intent != null) {
					ComponentName cn = intent.getComponent();
					if (cn != null) {
						foundCNList.add(cn);
					}
				}
			} catch (Exception ex) {

			}
		}
		if (foundCNList.isEmpty()) {
			added = false;
		} else {
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			final ContentValues values = new ContentValues();
			// Fixed slot at screen 2, column 1, row 3. On an auto-adjusted grid it uses row 4,
			// matching the one-row shift in loadFavoritesXml.
			values.put("container", -100);
			values.put("screen", 2);
			values.put("cellY", autoAdjust ? 4 : 3);
			values.put("cellX", 1);
			addAppShortcut(db, values, foundCNList.get(0),
					packageManager, intent);
			// True whenever the package was found, even if the insert failed, because
			// addAppShortcut's result is ignored.
			added = true;
		}
		return added;
	}

	/**
	 * 查询当前max(_id)列的最大值
	 * 
	 * @param db
	 *            站点表所对应的数据库
	 * @param table
	 *            对应表名
	 * @return 该列的最大值
	 */
	private static long queryMaxId(SQLiteDatabase db, String table) {
		long id = -1;
		// The table name is concatenated into the SQL. The callers here pass only favorites and
		// all_app.
		Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + table, null);
		if (c != null && c.moveToNext()) {
			id = c.getLong(0);
		}

		if (c != null) {
			c.close();
		}

		// -1 remains only when the query returned no row.
		if (id == -1) {
			throw new RuntimeException("Error: could not query max id");
		}

		return id;
	}

	/**
	 * 更新所有app表中的文件夹名字
	 * */
	private void updateFolderTitles(SQLiteDatabase db) {
		Resources r = context.getResources();
		// Each pair holds the current folder name first and the old name second, both read from
		// resources.
		String[][] renamePair = { { r.getString(R.string.folder_name_game),
				r.getString(R.string.old_folder_name_game) },
				{ r.getString(R.string.folder_name_social),
						r.getString(R.string.old_folder_name_social) },
				{ r.getString(R.string.folder_name_tools),
						r.getString(R.string.old_folder_name_effic) },
				{ r.getString(R.string.folder_name_education),
						r.getString(R.string.old_folder_name_education) },
				{ r.getString(R.string.folder_name_personalization),
						r.getString(R.string.old_folder_name_beautify) },
				{ r.getString(R.string.folder_name_trip),
						r.getString(R.string.old_folder_name_travel) },
				{ r.getString(R.string.folder_name_life),
						r.getString(R.string.old_folder_name_life) },
				{ r.getString(R.string.folder_name_business),
						r.getString(R.string.old_folder_name_business) },
				{ r.getString(R.string.folder_name_news),
						r.getString(R.string.old_folder_name_news) } };
		for (int i = 0, n = renamePair.length; i < n; i++) {
			// Pairs whose two names are equal in the current locale are skipped, since renaming
			// would change nothing.
			if (renamePair[i][0] == null
					|| renamePair[i][0]
							.equalsIgnoreCase(renamePair[i][1])) {
				continue;
			}
			// Renames only all_app rows that have item_type 1 and still carry the old title.
			String sql = "UPDATE all_app SET title=?  where item_type = 1 AND title=? ;";
			db.execSQL(sql, new Object[] { renamePair[i][0], renamePair[i][1] });

		}
	}

	/**
	 * 把旧的联系人快捷方式intent转换为QUICK_CONTACT的intent
	 * 
	 * @param db
	 *            站点表所在的数据库
	 * **/
	private static boolean upgradeContactShortcuts(SQLiteDatabase db) {
		// Selects rows of itemType 1, the type addShortcut writes.
		final String selectWhere = LauncherProvider.buildWhereClause("itemType",
				new int[] { 1 });
		db.beginTransaction();
		Cursor c = null;
		try {
			// 从桌面站点表中提取 _id, intent的值
			c = db.query(TABLE_FAVORITES, new String[] { "_id",
					"intent" }, selectWhere, null, null, null, null);
			final ContentValues values = new ContentValues();
			final int idIndex = c.getColumnIndex("_id");
			final int intentIndex = c.getColumnIndex("intent");
			String intentStr;
			while (c != null && c.moveToNext()) {
				long favoriteId = c.getLong(idIndex);
				intentStr = c.getString(intentIndex);
				if (intentStr != null) {
					try {
						Intent intent = Intent.parseUri(intentStr, 0);
						Log.d("Home", intent.toString());

						// A shortcut without data throws here. The RuntimeException catch then
						// skips only that row.
						Uri uri = intent.getData();
						String data = uri.toString();
						if (Intent.ACTION_VIEW.equals(intent.getAction())
								&& (data
										.startsWith("content://contacts/people/") || data
										.startsWith("content://com.android.contacts/contacts/lookup/"))) {

							Intent newIntent = new Intent(
									"com.android.contacts.action.QUICK_CONTACT");

							newIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							newIntent.setData(uri);
							newIntent
									.putExtra("mode", 3);
							newIntent.putExtra("exclude_mimes",
									(String[]) null);

							values.clear();
							values.put("intent", newIntent.toUri(0));
							String updateWhere = "_id="
									+ favoriteId;
							db.update(TABLE_FAVORITES, values, updateWhere,
									null);
						}
					} catch (RuntimeException ex) {
						Log.e(TAG, "Problem upgrading shortcut", ex);
					} catch (URISyntaxException e) {
						Log.e(TAG, "Problem upgrading shortcut", e);
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			Log.w(TAG, "Problem while upgrading contacts", ex);
			// An SQL failure returns false after the finally block rolls back. onUpgrade then
			// leaves the version below 6 for that step.
			return false;
		} finally {
			db.endTransaction();
			if (c != null) {
				c.close();
			}
		}
		return true;
	}

	/**
	 * 为已有的旧式widget分配并绑定appWidgetId
	 * 
	 * @param db
	 *            站点表所在的数据库
	 * */
	private void rebindAppWidgets(SQLiteDatabase db) {
		final AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		final String selectWhere = LauncherProvider.buildWhereClause(
				"itemType",
				new int[] { 1000, 1002, 1001 });

		db.beginTransaction();
		Cursor c = null;
		try {
			// 从桌面站点表中提取itemtype在1000,1001,1002中的_id, item_type的值
			c = db.query(TABLE_FAVORITES, new String[] { "_id",
					"itemType" }, selectWhere, null, null, null,
					null);
			final ContentValues values = new ContentValues();
			// Each old widget row gets a fresh id and becomes itemType 4. A failing allocation or
			// bind is logged, and the loop moves on to the next row.
			while (c != null && c.moveToNext()) {
				long favoriteId = c.getLong(0);
				int favoriteType = c.getInt(1);

				try {
					int appWidgetId = appWidgetHost.allocateAppWidgetId();

					values.clear();
					values.put("itemType", 4);
					values.put("appWidgetId", appWidgetId);

					// 4x1 for the search widget, 2x2 for everything else
					if (favoriteType == 1001) {
						values.put("spanX", 4);
						values.put("spanY", 1);
					} else {
						values.put("spanX", 2);
						values.put("spanY", 2);
					}

					final String updateWhere = "_id="
							+ favoriteId;
					// The row is updated before binding, so a failed bind leaves it as itemType 4
					// with an unbound id.
					db.update(TABLE_FAVORITES, values, updateWhere, null);

					// 将时钟、照片或搜索的widget的id和componentName绑定
					if (favoriteType == 1000) {
						appWidgetManager.bindAppWidgetId(
								appWidgetId,
								new ComponentName("com.android.alarmclock",
										"com.android.alarmclock.AnalogAppWidgetProvider"));
					} else if (favoriteType == 1002) {
						appWidgetManager.bindAppWidgetId(
								appWidgetId,
								new ComponentName("com.android.camera",
										"com.android.camera.PhotoAppWidgetProvider"));
					} else if (favoriteType == 1001) {
						appWidgetManager.bindAppWidgetId(appWidgetId,
								findSearchWidget());
					}

				} catch (RuntimeException ex) {
					Log.e(TAG, "Problem allocating appWidgetId", ex);
				}
			}

			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			Log.w(TAG,
					"Problem while allocating appWidgetIds for existing widgets",
					ex);
		} finally {
			db.endTransaction();
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 查找全局搜索应用所提供的小部件的componentName
	 * */
	@SuppressLint("NewApi")
	private ComponentName findSearchWidget() {
		SearchManager searchmanager = (SearchManager) context
				.getSystemService(Context.SEARCH_SERVICE);
		String s = null;
		// API 16 and later expose the global search activity directly. Older versions go through
		// BitmapUtils.getSearchActivity.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			ComponentName comp = searchmanager.getGlobalSearchActivity();
			if (comp != null)
				s = comp.getPackageName();
		} else {
			ComponentName componentname = BitmapUtils.getSearchActivity(
					searchmanager, SearchManager.class);
			if (componentname != null) {
				s = componentname.getPackageName();
			}
		}
		// Without a search package there is no provider. Callers then pass null on as the
		// component.
		if (s == null) {
			return null;
		}
		List<AppWidgetProviderInfo> appWidgetInfos = AppWidgetManager
				.getInstance(context).getInstalledProviders();
		if (appWidgetInfos != null) {
			int size = appWidgetInfos.size();
			// The first provider from the search package wins, in the order getInstalledProviders
			// lists them.
			for (int i = 0; i < size; i++) {
				ComponentName provider = appWidgetInfos.get(i).provider;
				if (provider != null
						&& provider.getPackageName().equals(s)) {
					return provider;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 添加社交app的快捷方式
	 * */
	final void addSocialAppShortcuts(SQLiteDatabase db) {
		boolean autoAdjust = WorkspaceGridPrefs.autoAdjustGrid(context);
		final PackageManager packageManager = context.getPackageManager();
		// Candidates in priority order. The first four that have launch components are used.
		final String[] packageNames = new String[] { "com.facebook.katana",
				"com.whatsapp", "com.facebook.orca", "com.twitter.android",
				"com.viber.voip", "com.tencent.mm", "com.bsb.hike",
				"jp.naver.line.android", "com.instagram.android",
				"com.skype.raider", "com.google.android.apps.plus" };
		final ArrayList<ComponentName> foundCNList = new ArrayList<ComponentName>(
				4);
		for (int i = 0, n = packageNames.length; i < n && foundCNList.size() < 4; ++i) {
			try {
				Intent intent = packageManager
						.getLaunchIntentForPackage(packageNames[i]);
				if (intent != null) {
					ComponentName cn = intent.getComponent();
					if (cn != null) {
						foundCNList.add(cn);
					}
				}
			} catch (Exception ex) {

			}
		}

		// With fewer than two found, no shortcut is added. Three found are cut to two by dropping
		// the last, so the row holds either two or four icons.
		if (foundCNList.size() > 1) {
			if (foundCNList.size() == 3) {
				foundCNList.remove(foundCNList.size() - 1);
			}
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			db.beginTransaction();
			if (foundCNList.size() == 2) {
				// 两个应用分别放在该行的两端
				for (int i = 1, cellX = 3; i >= 0; --i, cellX = 0) {
					final ContentValues values = new ContentValues();
					values.put("container", -100);
					values.put("screen", 1);
					values.put("cellY", autoAdjust ? 3 : 2);
					values.put("cellX", cellX);
					addAppShortcut(db, values, foundCNList.get(i),
							packageManager, intent);
				}
			} else if (foundCNList.size() == 4) {
				// Example: four found apps are filled from the right, and end up in columns 0 to 3
				// in the order they were found.
				for (int i = foundCNList.size() - 1, cellX = 3; i >= 0; --i, --cellX) {
					final ContentValues values = new ContentValues();
					values.put("container", -100);
					values.put("screen", 1);
					values.put("cellY", autoAdjust ? 3 : 2);
					values.put("cellX", cellX);
					addAppShortcut(db, values, foundCNList.get(i),
							packageManager, intent);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		// The layout loaded next depends on whether addMarketShortcut found its package.
		int workspaceResId = addMarketShortcut(db, autoAdjust) ? R.xml.workspace_sub_1
				: R.xml.workspace_sub_0;
		// Loaded with the current oldVersion, which is 0 when called from onCreate.
		loadFavoritesXml(db, workspaceResId);

		// On pre-Honeycomb devices, rows whose intent holds the DIY theme widget class are
		// switched to the wheel widget class.
		if (SdkVersion.isPreHoneycomb()) {
			// 把已有的DiyThemeInfo小部件换成wheelWidgetInfo
			ContentValues values = new ContentValues(1);
			values.put("intent", wheelWidgetInfo.class.getName());
			db.update(TABLE_FAVORITES, values, "intent=?",
					new String[] { DiyThemeInfo.class.getName() });
		}
	}

	/**
	 * 生成favorites表的新主键id
	 */
	public final long nextFavoriteId() {
		// Ids exist only in memory. Each call uses one up even if the following insert fails, so
		// gaps in _id are expected.
		if (maxId < 0) {
			throw new RuntimeException("Error: max id was not initialized");
		}
		maxId += 1;
		return maxId;
	}

	/**
	 * Same in-memory scheme as nextFavoriteId, for keys of the all_app table.
	 */
	public final long nextAllAppId() {
		if (maxAllAppId < 0) {
			throw new RuntimeException(
					"Error: mMaxAllappId id was not initialized");

		}
		maxAllAppId += 1;
		return maxAllAppId;
	}

	public final void initAllAppId() {
		// Re-queries when the value is 0 as well as -1.
		if (maxAllAppId <= 0) {
			maxAllAppId = queryMaxId(getWritableDatabase(), "all_app");
		}

	}

	public final void resetAllAppId() {
		// Discards the cached maximum so that initAllAppId reads it again from the table.
		maxAllAppId = -1;
		initAllAppId();
	}

	/**
	 * 建表
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {

		// Version 0 means a brand-new file. A rebuild called from onUpgrade sees the old version
		// instead, so first-create setup runs only once.
		if (db.getVersion() == 0) {
			LauncherProvider.onFirstCreate();
			AppPreferences.getInstance().disableIconSorting();
		}

		// Seeds the counter so the layout loads below can take ids. The first row inserted gets
		// _id 2.
		maxId = 1;

		// Dropping the tables first lets onUpgrade call this method to wipe and rebuild an
		// existing database.
		db.execSQL("DROP TABLE IF EXISTS favorites");

		db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,goal TEXT,nativeTitle TEXT,app_index INTEGER,code TEXT,downloadDesc TEXT,folder_type TEXT,size INTEGER,googlePlay TEXT,version TEXT,appId TEXT);");

		db.execSQL("DROP TABLE IF EXISTS all_app");
		// 建应用表
		db.execSQL("CREATE TABLE all_app(_id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT,class_name TEXT,title TEXT,app_index INTEGER,item_type INTEGER,hide INTEGER,container INTEGER, is_classify_folder INTEGER NOT NULL DEFAULT 0,is_new_install INTEGER NOT NULL DEFAULT 0,folder_type TEXT);");
		DeviceUtils.createFlagAllAppFile(context);

		if (appWidgetHost != null) {
			// Clears every widget id of this host, since the widget rows are about to be rebuilt,
			// and signals the reset through APPWIDGET_RESET_URI.
			appWidgetHost.deleteHost();
			context.getContentResolver().notifyChange(LauncherProvider.APPWIDGET_RESET_URI,
					null);
		}
		// Populate favorites table with initial favorites
		if (!importOldSettingsFavorites(db)) {// 没有旧数据时加载默认布局
			loadFavoritesXml(db, R.xml.default_workspace);
			addSocialAppShortcuts(db);
		}
	}

	// 桌面站点表名
	private static final String TABLE_FAVORITES = "favorites";

	/**
	 * 更新数据库
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		// The layout loads and widget steps below all take ids from this counter.
		if (maxId == -1) {
			maxId = queryMaxId(db, TABLE_FAVORITES);
		}
		// 从旧版本升级
		if (oldV < 3) {
			db.beginTransaction();
			try {
				// new column appWidgetId
				db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetId"
						+ " INTEGER NOT NULL DEFAULT -1;");
				db.setTransactionSuccessful();
				oldV = 3;
			} catch (SQLException ex) {
				Log.e(TAG, ex.getMessage(), ex);// Old version remains, which
												// means we wipe old data
			} finally {
				db.endTransaction();
			}
			// Widgets are rebound only if the appWidgetId column was actually added.
			if (oldV == 3) {
				// 遍历所有站点表中widget的id并生成appWidget
				rebindAppWidgets(db);
			}
		}

		if (oldV < 4) {
			oldV = 4;
		}

		if (oldV < 6) {
			db.beginTransaction();
			try {
				// Shifts every item one screen to the right.
				db.execSQL("UPDATE favorites SET screen=(screen + 1);");
				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				Log.e(TAG, ex.getMessage(), ex);// Old version remains, which
												// means we wipe old data
			} finally {
				db.endTransaction();
			}
			// oldV becomes 6 only if the contact rewrite committed. The next step moves it to 7
			// either way.
			if (upgradeContactShortcuts(db)) {
				oldV = 6;
			}
		}

		if (oldV < 7) {
			rebindAppWidgets(db);
			oldV = 7;
		}

		// Re-encodes every stored bitmap icon of iconType 1 through normalizeIcon. An icon that
		// fails to decode or normalize keeps its old bytes.
		if (oldV < 8) {
			Log.d(TAG, "normalizing icons");

			db.beginTransaction();
			SQLiteStatement updateStmt = null;
			Cursor c = null;

			try {
				updateStmt = db
						.compileStatement("UPDATE favorites SET icon=? WHERE _id=?");
				c = db.rawQuery(
						"SELECT _id, icon FROM favorites WHERE iconType=1", null);

				final int idIndex = c.getColumnIndexOrThrow("_id");
				final int iconIndex = c.getColumnIndexOrThrow("icon");

				boolean failedOnce = false;

				while (c.moveToNext()) {
					long id = c.getLong(idIndex);
					byte[] blob = c.getBlob(iconIndex);

					try {
						Bitmap bitmap = BitmapUtils.normalizeIcon(
								BitmapFactory.decodeByteArray(blob, 0,
										blob.length), context);

						if (bitmap != null) {
							updateStmt.bindLong(2, id);
							final byte[] newData = ItemInfo.bitmapToBytes(bitmap);
							if (newData != null) {
								updateStmt.bindBlob(1, newData);
								updateStmt.execute();
							}
							bitmap.recycle();
						}
					} catch (Exception e) {
						// Only the first failure logs a stack trace, so many bad icons do not
						// flood the log.
						if (!failedOnce) {
							Log.e(TAG, "Failed normalizing icon " + id, e);
						} else {
							Log.e(TAG, "Also failed normalizing icon " + id);
						}
						failedOnce = true;
					}
				}

				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				Log.w(TAG,
						"Problem while allocating appWidgetIds for existing widgets",
						ex);
			} finally {
				db.endTransaction();
				if (updateStmt != null) {
					updateStmt.close();
				}
				if (c != null) {
					c.close();
				}
			}

			oldV = 8;
		}
		if (oldV < 9) {
			// oldVersion is still 0 here, so the version check does not skip any element of
			// update_workspace.
			loadFavoritesXml(db, R.xml.update_workspace);
			oldV = 9;
		}
		if (oldV < 11) {
			// Every version below 11 jumps to 27. That skips all later steps and fails the final
			// check, so such databases are rebuilt by onCreate.
			oldV = 27;
		}
		if (oldV < 12) {
			// Only version 11 reaches this step. The table it creates lacks columns that later
			// steps add.
			db.execSQL("CREATE TABLE all_app(_id INTEGER PRIMARY KEY AUTOINCREMENT,package_name TEXT,class_name TEXT,title TEXT,app_index INTEGER,item_type INTEGER,hide INTEGER, container INTEGER );");
			oldV = 12;
		}
		if (oldV < 13) {
			ThemeIconManager.getInstance(context).resetTemplate();
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE favorites ADD COLUMN code TEXT;");
				db.execSQL("ALTER TABLE all_app ADD COLUMN is_classify_folder INTEGER NOT NULL DEFAULT 0;");
				String sql = "UPDATE all_app  SET is_classify_folder=is_classify_folder where item_type=1";
				db.execSQL(sql);

				db.setTransactionSuccessful();
				oldV = 13;
			} catch (SQLException ex) {
				Log.e(TAG, ex.getMessage(), ex);// Old version remains, which
												// means we wipe old data
			} finally {
				db.endTransaction();
			}

		}
		if (oldV < 14) {
			// Set before the load, so upgrade_workspace elements whose favVersion is at or below
			// this version are skipped.
			this.oldVersion = oldV;
			loadFavoritesXml(db, R.xml.upgrade_workspace);
			AppPreferences.getInstance().setUpgradeBoutiqueCenter();
			oldV = 14;
		}
		if (oldV < 15) {
			db.execSQL("ALTER TABLE all_app ADD COLUMN is_new_install INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE favorites ADD COLUMN app_index INTEGER;");


			// 确保数据库升级后总屏数的正确
			SharedPreferences preference = context.getSharedPreferences(
					"screen_setting", Context.MODE_PRIVATE
							| Context.MODE_MULTI_PROCESS);
			// Defaults are written only when the keys are missing: 5 screens, with screen 2 as the
			// default.
			int currentScreen = preference.getInt("screen_count", -1);
			if (currentScreen < 0) {
				final SharedPreferences.Editor editor = preference.edit();
				editor.putInt("screen_count", 5);
				editor.commit();
			}
			if (preference.getInt("default_screen", -1) < 0) {
				final SharedPreferences.Editor editor = preference.edit();
				editor.putInt("default_screen", 2);// 默认屏
				
				editor.commit();
			}
			Context applicationContext = context;
			ThemeManager.getInstance();
			// context must be the LauncherApplication instance, or this cast throws. A current DIY
			// theme is replaced by theme_default.
			if (ThemeManager.loadCurrentTheme((LauncherApplication)applicationContext)
					.getThemeSource() instanceof DiyResourceSource
					&& !TextUtils.isEmpty("theme_default")) {
				ThemePaths.applyThemeFromPath(applicationContext, "theme_default");
			}
			oldV = 15;
		}
		// Removes desktop icons of retired components, matched by their stored launcher intent.
		if (oldV < 16) {
			deleteFavoriteByComponent(db, new ComponentName(
					"com.zenlanor.cma.clauncher",
					"com.zenlanor.cma.boutique.CenterEntrance"));
			oldV = 16;
		}
		if (oldV < 17) {
			deleteFavoriteByComponent(db, new ComponentName(
					"com.zenlanor.cma.clauncher",
					"com.zenlanor.cma.clauncher.UserFeedBack"));
			oldV = 17;
		}
		// Marks every app in the drawer as not hidden.
		if (oldV < 18) {
			// 将所有应用标记为不隐藏
			db.execSQL("UPDATE all_app SET hide=0;");
			oldV = 18;
		}
		if (oldV < 19) {
			db.execSQL("DROP TABLE IF EXISTS livewallpaper_new ");
			deleteFavoriteByComponent(db, new ComponentName(
					"com.zenlanor.cma.clauncher",
					"com.zenlanor.cma.opti.center.OptiCenterActivity"));
			updateFolderTitles(db);
			// Custom widgets store their class name as the intent, so they are removed by that
			// string.
			deleteFavoriteByIntent(db, "com.zenlanor.cma.battery.BatteryWidgetInfo");
			deleteFavoriteByIntent(db,
					"com.zenlanor.cma.onekeyclean.OneKeyClearWidgetInfo");
			oldV = 19;
		}
		if (oldV < 20) {
			deleteFavoriteByIntent(db, "com.zenlanor.cma.survey.SurveyInfo");
			oldV = 20;
		}
		if (oldV < 21) {
			loadFavoritesXml(db, R.xml.extra_allapp);
			oldV = 21;
		}
		if (oldV < 22) {
			// These added columns mirror the onCreate schema, which already includes them for new
			// databases.
			db.execSQL("ALTER TABLE favorites ADD COLUMN downloadDesc TEXT;");
			oldV = 22;
		}
		if (oldV < 23) {
			db.execSQL("ALTER TABLE favorites ADD COLUMN folder_type TEXT;");
			db.execSQL("ALTER TABLE all_app ADD COLUMN folder_type TEXT;");

			db.execSQL("ALTER TABLE favorites ADD COLUMN size INTEGER;");
			db.execSQL("ALTER TABLE favorites ADD COLUMN googlePlay TEXT;");
			db.execSQL("ALTER TABLE favorites ADD COLUMN version TEXT;");
			oldV = 23;
		}
		if (oldV < 24) {
			this.oldVersion = oldV;
			loadFavoritesXml(db, R.xml.upgrade_workspace);
			oldV = 24;
		}
		if (oldV < 25) {
			db.execSQL("ALTER TABLE favorites ADD COLUMN appId TEXT;");
			oldV = 25;
		}
		// Removes every favorites row whose intent contains the given host text.
		if (oldV < 26) {
			// 删除指向www.sojump.com的条目
			db.execSQL(new StringBuilder("DELETE  FROM favorites where intent like '%")
					.append("www.sojump.com").append("%'").toString());
			oldV = 26;
		}

		// Every path from version 11 upward ends at exactly 26. Only the jump to 27 falls through
		// to the rebuild.
		if (oldV == 26) {
			return;
		}

		Log.w(TAG, "Destroying all old data.");
		onCreate(db);
	}
}
