/*
 * Guides the user to pick this app in the system's home-app chooser by drawing hint views in an
 * overlay window. showCling posts a ClingShowTask after a short delay. That task calls
 * createClingLayout, which inspects the framework's resolver and alert-dialog resources to pick a
 * layout mode, measures item, title and button heights, and places one or two hints where this
 * app's entry and the "always" control should be. addClingView adds the result and staggers its
 * steps, and hideCling removes it and cancels a pending show. The static fields are shared by
 * these calls, ResolverWatcher and the step animators, and showCling does nothing while a cling is
 * present.
 */
package com.zenlanor.cma.clauncher;

import android.app.ActivityManager;
import android.app.AppGlobals;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.util.ReflectUtils;

import java.util.Collections;
import java.util.List;

public final class HomeClingHelper
{
  /**
   * Starts at 33, which makes createClingLayout probe resources. It is then replaced by 34 (grid),
   * 35, 36 or 37 (toast only), so later calls reuse the first result for the life of the process.
   */
  private static int layoutMode = 33;

  /**
   * Rounds to the nearest pixel. For example, 7 dp at density 1.5 gives 10.5, plus 0.5 is 11.
   */
  public static int dpToPx(int dp)
  {
    float density = LauncherApplication.getScreenDensity();
    return (int)(dp * density + 0.5F);
  }

  static final int LAYOUT_TYPE_GRID = 34;
  static View clingView;
  static Handler handler;
  /**
   * Stays -1 unless grid mode finds config_maxResolverActivityColumns in the framework.
   */
  static int maxColumns = -1;
  static int appCount;
  /**
   * The heights below are in pixels and are filled by createClingLayout from measured framework
   * layouts.
   */
  static int titleHeight;
  static int buttonPanelHeight;
  static int checkboxHeight;
  static int listHeight;
  static int itemHeight;
  static int columnWidth;
  /**
   * The show task waiting on handler, kept so hideCling can cancel it before it runs.
   */
  private static Runnable pendingShow;
  /**
   * Position of the last chosen home app in the sorted list from findLauncherIndex, or -1 if none
   * was found. When it matches the ClingLayout index, only the "always" hint is built.
   */
  private static int chosenIndex = -1;
  private static String alwaysUseText;

  public static void hideCling(Context context)
  {
    // Cancel a pending show first, so a cling can't be added after it was hidden.
    if (pendingShow != null)
    {
      handler.removeCallbacks(pendingShow);
      pendingShow = null;
    }

    if (clingView != null)
    {
      WindowManager windowManager = (WindowManager)context.getSystemService("window");
      windowManager.removeView(clingView);
      clingView = null;
    }
  }

  // Shows the cling overlay window and fades in its steps one after the other.
  static void addClingView(Context context, ViewGroup layout)
  {
    WindowManager windowManager = (WindowManager)context.getSystemService("window");
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.width = -1;
    layoutParams.height = -1;
    layoutParams.flags = 56;
    layoutParams.format = -3;
    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
    layoutParams.windowAnimations = -1;

    // Stored before adding so that hideCling and ResolverWatcher can find the window and remove
    // it.
    clingView = layout;
    windowManager.addView(layout, layoutParams);
    Animation animation = AnimationUtils.loadAnimation(context, 17432576);
    // A single child (the "always" hint) is animated alone. With two children, child 0's tag sets
    // the order: "step1" animates child 0 now and reveals child 1 after 950 ms; otherwise child 1
    // goes first and child 0 follows.
    if (layout.getChildCount() == 1)
      layout.getChildAt(0).startAnimation(animation);
    else if (layout.getChildAt(0).getTag().toString().equals("step1"))
    {
      layout.getChildAt(0).startAnimation(animation);
      layout.getChildAt(1).setVisibility(View.GONE);
      layout.postDelayed(new SecondStepAnimator(context, layout), 950L);
    }
    else
    {
      layout.getChildAt(1).startAnimation(animation);
      layout.getChildAt(0).setVisibility(View.GONE);
      layout.postDelayed(new FirstStepAnimator(context, layout), 950L);
    }
  }

  private static void measureView(View view)
  {
    // Measures a layout that is not attached to any window: the width is fixed at 5000 px and the
    // height may be up to 5000 px, so getMeasuredHeight gives its content height.
    view.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
  }

  public static boolean isXiaomi()
  {
    return "Xiaomi".equalsIgnoreCase(Build.BRAND);
  }

  public static void showCling(Context context)
  {
    if (clingView == null)
      if ((isLge()) && (!"LG-D858".equalsIgnoreCase(Build.MODEL)) && (!"LG-D802".equalsIgnoreCase(Build.MODEL)) || (Build.BRAND.startsWith("htc")))
      {
        showDefaultToast(context);
      }
      else
      {
        handler = new Handler();
        pendingShow = new ClingShowTask(context);
        // The delay is 800 ms while the mode is still unprobed (33) or on one brand, and 600 ms
        // otherwise.
        handler.postDelayed(pendingShow, (layoutMode == 33) || isXiaomi() ? 800L : 600L);
      }
  }

  private static boolean isLge()
  {
    return "lge".equalsIgnoreCase(Build.BRAND);
  }

  public static boolean isSamsung()
  {
    return "samsung".equalsIgnoreCase(Build.BRAND);
  }

  // Hides the cling once the resolver activity is no longer on top.
  static void watchResolver(Context context)
  {
    // ResolverWatcher reposts itself on handler, so this depends on showCling having created
    // handler.
    ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
    ResolverWatcher resolverWatcher = new ResolverWatcher(activityManager, context);
    handler.post(resolverWatcher);
  }

  static ViewGroup createClingLayout(Context context)
  {
    // Probing runs only while the mode is 33. Afterwards, the cached mode and the static heights
    // are reused.
    if (layoutMode == 33)
    {
      PackageManager packageManager = context.getPackageManager();

      LayoutInflater inflater = LayoutInflater.from(context);
      Resources resources = null;

      try
      {
        // The chooser's resources are read from the framework package so its layouts can be looked
        // up by name. If this fails, resources stays null and the else branch below sets mode 37.
        resources = packageManager.getResourcesForActivity(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
      View itemView;
      if (resources != null)
      {
        int j;
        int i;
        // LAYOUT_TYPE_GRID is chosen when the framework has resolver_grid, or on Xiaomi.
        if ((resources.getIdentifier("resolver_grid", "layout", "android") <= 0) && (!isXiaomi()))
        {
          // List chooser (mode 35): a row's height is one measured list item plus 2 dp.
          if (resources.getIdentifier("resolver_list", "layout", "android") > 0 && !"LG-D858".equalsIgnoreCase(Build.MODEL))
          {
            layoutMode = 35;

            j = resources.getIdentifier("resolve_list_item", "layout", "android");
            itemView = inflater.inflate(resources.getLayout(j), null);
            if (itemView != null)
            {
              measureView(itemView);
              itemHeight = itemView.getMeasuredHeight() + dpToPx(2);
            }

            j = resources.getIdentifier("activity_resolver_use_always", "string", "android");
            alwaysUseText = resources.getString(j);
          }
          else
          {
            // Chooser with a separate always-use checkbox (mode 36). It records the checkbox
            // height, plus 12 dp before Honeycomb, and the plain item height. Without that layout,
            // the mode becomes 37.
            j = resources.getIdentifier("always_use_checkbox", "layout", "android");

            if (j > 0)
            {
              layoutMode = 36;

              itemView = inflater.inflate(resources.getLayout(j), null);
              if (itemView != null)
              {
                measureView(itemView);

                checkboxHeight = itemView.getMeasuredHeight();
                if (SdkVersion.isPreHoneycomb())
                {
                  checkboxHeight += dpToPx(12);
                }
              }

              j = resources.getIdentifier("resolve_list_item", "layout", "android");
              itemView = inflater.inflate(resources.getLayout(j), null);
              if (itemView != null)
              {
                measureView(itemView);
                itemHeight = itemView.getMeasuredHeight();
              }
            }
            else
            {
              layoutMode = 37;
            }
          }

        }
        else
        {
          layoutMode = LAYOUT_TYPE_GRID;

          j = resources.getIdentifier("config_maxResolverActivityColumns", "integer", "android");

          if (j > 0)
          {
            maxColumns = context.getResources().getInteger(j);
          }

          i = resources.getIdentifier("activity_resolver_use_always", "string", "android");
          alwaysUseText = resources.getString(i);
        }
        if (!isXiaomi())
        {
          // Measures a framework alert dialog's title and button panels to learn how much space
          // the chooser dialog adds above and below its items. The holo dialog layout is used from
          // SDK 19.
          i = resources.getIdentifier(SdkVersion.getSdkInt() >= 19 ? "alert_dialog_holo" : "alert_dialog", "layout", "android");
          if (i > 0)
          {
            View dialogView = LayoutInflater.from(context).inflate(resources.getLayout(i), null);

            if (dialogView != null)
            {
              View topPanel = dialogView.findViewById(resources.getIdentifier("topPanel", "id", "android"));
              if (topPanel != null)
              {
                View titleView = topPanel.findViewById(resources.getIdentifier("alertTitle", "id", "android"));
                if ((titleView instanceof TextView))
                {
                  ((TextView)titleView).setText("A");
                }
                // Measured after a one-letter title is set, so the panel holds one line of text.
                measureView(topPanel);
                // Top padding is added except on one brand. The model and brand checks below
                // subtract fixed dp amounts.
                titleHeight = (topPanel.getMeasuredHeight() + (isSamsung() ? 0 : dialogView.getPaddingTop()));

                if (isLge())
                    titleHeight -= dpToPx(7);
                else if ("Lenovo S960".equalsIgnoreCase(Build.MODEL))
                  titleHeight -= dpToPx(18);
                else if ("GT-I9500".equalsIgnoreCase(Build.MODEL))
                  titleHeight -= dpToPx(10);
              }

              // Mode 36 leaves buttonPanelHeight at its previous value.
              if (layoutMode != 36)
              {
                View buttonPanel = dialogView.findViewById(resources.getIdentifier("buttonPanel", "id", "android"));
                if (buttonPanel != null)
                {
                  measureView(buttonPanel);
                  buttonPanelHeight = buttonPanel.getMeasuredHeight();
                }

              }

              if ("LG-D858".equalsIgnoreCase(Build.MODEL))
              {
                buttonPanelHeight = dpToPx(200);
              }
            }

          }

        }

      }
      else
      {
        showDefaultToast(context);
        layoutMode = 37;
      }
    }

    Log.i("app2", "布局信息LAYOUT1=" + layoutMode);

    // Mode 37 means no usable chooser layout was found. Only the toast is shown, and null tells
    // ClingShowTask not to add a window.
    if (layoutMode == 37)
    {
      showDefaultToast(context);
      return null;
    }

    // findLauncherIndex also fills chosenIndex and appCount, so it must run before isAlways is
    // computed.
    int idx = findLauncherIndex(context);
    ClingLayout clingLayout = new ClingLayout(context, layoutMode, idx);

    FrameLayout clingView2 = new FrameLayout(context);
    // When this app is already the last chosen entry, only the "always" control needs a hint, so a
    // single view is built. Otherwise two views are built: one at this app's item and one at the
    // bounds from getBounds.
    boolean isAlways = clingLayout.index == chosenIndex;
    Resources resources = context.getResources();

    if (isAlways)
    {
      View view = LayoutInflater.from(context).inflate(R.layout.launcher_cling, null);
      TextView textView = (TextView)view.findViewById(R.id.tip_text);
      view.setBackgroundResource(R.drawable.launcher_cling_no_step);

      textView.setText(String.format(resources.getString(R.string.tab_always), new Object[] { "\"" + alwaysUseText + "\"" }));
      ((FrameLayout.LayoutParams)textView.getLayoutParams()).leftMargin = dpToPx(20);
      Rect bounds = clingLayout.getBounds();

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
      layoutParams.gravity = Gravity.BOTTOM;
      // Anchored to the bottom, so bounds.top serves as the distance from the window's bottom. A
      // negative left is clamped to 0.
      layoutParams.bottomMargin = bounds.top;
      layoutParams.leftMargin = Math.max(0, bounds.left);
      clingView2.addView(view, layoutParams);
    }
    else {
      View view = LayoutInflater.from(context).inflate(R.layout.launcher_cling, null);
      TextView textView = (TextView)view.findViewById(R.id.tip_text);
      ImageView imageView = (ImageView)view.findViewById(R.id.ic_cling_step);
      String appName = resources.getString(R.string.application_name);
      // When clingLayout reports a checkbox height, the order flips: the second view's hint is
      // step one. This view gets an empty tag, so addClingView animates the second child first.
      if (clingLayout.checkboxHeight > 0)
      {
        imageView.setImageResource(R.drawable.ic_launcher_cling_step_two);
        textView.setText(String.format(resources.getString(R.string.then_select_CLauncher), new Object[] { "\"" + appName + "\"" }));
        view.setTag("");
      }
      else {
        imageView.setImageResource(R.drawable.ic_launcher_cling_step_first);
        textView.setText(String.format(resources.getString(R.string.first_select_CLauncher), new Object[] { "\"" + appName + "\"" }));
        view.setTag("step1");
      }

      Rect rect = null;
      int paddingRight = dpToPx(19);
      int paddingBottom = dpToPx(28);

      if (clingLayout.mode == LAYOUT_TYPE_GRID)
      {
        // The column is index % maxColumns. For example, index 5 with 4 columns is column 1.
        int left = clingLayout.padding + clingLayout.index % clingLayout.maxColumns * clingLayout.columnWidth + clingLayout.horizontalMargin;
        // zero-based row of the item: rows needed for index + 1 items, minus one
        int row = (clingLayout.index + 1) / clingLayout.maxColumns;
        if ((clingLayout.index + 1) % clingLayout.maxColumns != 0)
          row++;
        row--;
        // Example: index 5 with 4 columns gives (5+1)/4 = 1, the remainder 2 adds one, and minus
        // one leaves row 1.
        int top = clingLayout.spacing + clingLayout.titleHeight + clingLayout.horizontalMargin + row * clingLayout.rowHeight;
        // The rect is widened by 19 dp and 28 dp and then shifted up-left by the same amounts, so
        // the hint extends past the item's top-left corner.
        rect = new Rect(left, top, left + clingLayout.columnWidth + paddingRight, top + clingLayout.rowHeight + paddingBottom);
      }
      else
      {
        int left = clingLayout.padding + clingLayout.horizontalMargin;
        // List modes stack the rows, so the row is the index itself.
        int top = clingLayout.spacing + clingLayout.titleHeight + clingLayout.horizontalMargin + clingLayout.index * clingLayout.rowHeight;
        rect = new Rect(left, top, left + clingLayout.columnWidth + paddingRight, top + clingLayout.rowHeight + paddingBottom);
      }

      rect.offset(-paddingRight, -paddingBottom);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
      layoutParams.gravity = 51;
      // Placed with margins from the top-left, with a negative left clamped to 0.
      layoutParams.topMargin = rect.top;
      layoutParams.leftMargin = Math.max(0, rect.left);
      clingView2.addView(view, layoutParams);

      // The second hint points at the lower bounds from getBounds, with its text and step image
      // chosen by the same checkbox test.
      View view2 = LayoutInflater.from(context).inflate(R.layout.launcher_cling, null);
      TextView textView2 = (TextView)view2.findViewById(R.id.tip_text);
      ImageView imageView2 = (ImageView)view2.findViewById(R.id.ic_cling_step);
      if (clingLayout.checkboxHeight > 0)
      {
        imageView2.setImageResource(R.drawable.ic_launcher_cling_step_first);
        textView2.setText(R.string.first_tab_here);
      }
      else {
        imageView2.setImageResource(R.drawable.ic_launcher_cling_step_two);
        textView2.setText(String.format(resources.getString(R.string.then_tab_always), new Object[] { "\"" + alwaysUseText + "\"" }));
      }

      Rect frameRect = clingLayout.getBounds();
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameRect.width(), frameRect.height());
      frameParams.gravity = Gravity.BOTTOM;
      frameParams.bottomMargin = frameRect.top;
      frameParams.leftMargin = Math.max(0, frameRect.left);
      clingView2.addView(view2, frameParams);
    }
    return clingView2;
  }

  /**
   * Lists the home activities sorted by display name and returns this app's position, or 0 if it
   * is absent. appCount gets the list size. It also asks the system package manager for the last
   * chosen home activity and stores that activity's position in chosenIndex, matching by package
   * name.
   */
  private static int findLauncherIndex(Context context)
  {
    PackageManager pm = context.getPackageManager();
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    intent.addCategory("android.intent.category.DEFAULT");
    ResolveInfo resolved = null;

    try
    {
      String type = intent.resolveTypeIfNeeded(context.getContentResolver());

      // The hidden getLastChosenActivity is called through ReflectUtils. Any failure is swallowed,
      // resolved stays null, and chosenIndex keeps its old value.
      Object chosen = ReflectUtils.invokeMethod(AppGlobals.getPackageManager(), "getLastChosenActivity", new Class[] { Intent.class, String.class, Integer.TYPE }, new Object[] { intent, type, Integer.valueOf(65536) });

      Log.i("app2", "chosen=" + chosen + " type=" + type);

      if ((chosen instanceof ResolveInfo))
        resolved = (ResolveInfo)chosen;
    }
    catch (Exception e)
    {
    }

    List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
    Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
    appCount = apps.size();
    int myIndex = 0;
    for (int i = 0; i < apps.size(); i++)
    {
      ResolveInfo info = apps.get(i);
      String pkgName = info.activityInfo.applicationInfo.packageName;
      // If several entries share this package, the last one wins.
      if (LauncherConfig.packageName.equals(pkgName))
        myIndex = i;
      if ((resolved == null) || (pkgName == null) || (!pkgName.equals(resolved.activityInfo.applicationInfo.packageName)))
        continue;
      chosenIndex = i;
    }

    return myIndex;
  }

  static void showDefaultToast(Context context)
  {
    // Fallback hint used whenever no overlay can be placed: a long toast built from the
    // application name.
    Toast.makeText(context, context.getString(R.string.toast_message_default_launcher_tips, new Object[] { context.getString(R.string.application_name) }), Toast.LENGTH_LONG).show();
  }
}
