/*
 * A launcher widget view that shows memory usage as a partly filled image and a percentage, and
 * starts a clean when clicked. onFinishInflate wires the child views, creates a MemoryMonitor and
 * calls refreshStatus, which records the current usage, the target and the available memory as the
 * baseline. A click on the content, the clean button, the icon or the percentage text starts one
 * KillProcessesThread, guarded by the static cleaning flag. That thread and CleanMemoryHandler
 * then animate the value through updateProgress. The static sharedBitmap and appContext are shared
 * by every instance.
 */
package com.zenlanor.cma.cleanmemory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LuckyWidgetHost;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.umeng.analytics.MobclickAgent;

public class CleanMemoryLayer extends LinearLayout implements
        SurfaceHolder.Callback, View.OnClickListener, LuckyWidgetHost {

    ImageView statusIcon;

    TextView percentText;

    /**
     * The value now shown. CleanMemoryHandler steps it, and updateProgress prints it.
     */
    int currentPercent;

    /**
     * The point where the upward animation stops. refreshStatus resets it to the measured usage,
     * and it is lowered after a clean.
     */
    int targetPercent = 90;

    MemoryMonitor memoryMonitor;

    /**
     * Available bytes at the last refreshStatus. The handler subtracts this to report released
     * memory.
     */
    long baselineAvailMem = 0;

    CmImageView cleanIcon;

    private RelativeLayout contentLayout;

    private ProgressImageView progressView;

    private KillProcessesThread cleanThread;

    /**
     * Decoded once and reused by all instances and by ImageRefreshTask.
     */
    static Bitmap sharedBitmap = null;

    /**
     * Static, so only one clean runs at a time across every instance. It is set on click and
     * cleared by the handler when the result is shown.
     */
    static boolean cleaning = false;

    long lastToastTime;

    /**
     * Overwritten by each constructor, so the latest instance's context is used by every instance,
     * by the handler and by the thread, which casts it to Launcher.
     */
    static Context appContext;

    public CleanMemoryLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        initBitmap();
    }

    public CleanMemoryLayer(Context context) {
        super(context);
        appContext = context;
        initBitmap();
    }

    private void initBitmap() {
        Resources res = getResources();
        LauncherApplication.startResourceLoad();
        // Only the first call decodes. Later calls, including those from onItemUpdated, reuse the
        // bitmap.
        if (sharedBitmap == null)
            sharedBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_cc_cleanup);
        LauncherApplication.endResourceLoad();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        memoryMonitor = MemoryMonitor.create(appContext);

        findViewById(R.id.ltClean).setOnClickListener(this);

        contentLayout = (RelativeLayout) findViewById(R.id.rtContent);
        cleanIcon = (CmImageView) findViewById(R.id.img);
        progressView = (ProgressImageView) findViewById(R.id.cp);
        statusIcon = (ImageView) findViewById(R.id.cps);
        cleanIcon.setOnClickListener(this);
        percentText = (TextView) findViewById(R.id.cpt);
        percentText.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // This sets only the icon; refreshStatus below applies the same thresholds and also sets
        // visibility.
        if (memoryMonitor.getUsedPercent() <= 60) {
            statusIcon.setImageResource(R.drawable.ic_cc_memory_icon_good);
        } else if (60 < memoryMonitor.getUsedPercent()
                && memoryMonitor.getUsedPercent() < 80) {
            statusIcon.setImageResource(R.drawable.ic_cc_memory_icon_better);
        } else {
            percentText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);
        }
        cleanIcon.setImageBitmap(sharedBitmap);

        refreshStatus();

        TextView txSearch = (TextView) findViewById(R.id.searchEdit);
        // The view must be inflated with a Launcher activity as its context for this cast to
        // succeed.
        Launcher launcher = ((Launcher) getContext());
        launcher.setupSearchView(txSearch, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onRemove() {
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    /**
     * Field initializers run during construction, so this handler is bound to the thread that
     * built the view.
     */
    Handler handler = new CleanMemoryHandler(this);

    Canvas canvas = new Canvas();

    @Override
    public void onClick(View view) {
        // The statistic and the analytics event are recorded for every click, including clicks
        // ignored while a clean runs.
        com.zenlanor.cma.statistics.StatEvent.STAT_4002.increment();
        MobclickAgent.onEvent(appContext, "icon_click_one_key_clean");
        switch (view.getId()) {
            case R.id.rtContent:
            case R.id.ltClean:
            case R.id.img:
            case R.id.cpt:
                // onClick runs on the UI thread, so a second click before the handler clears the
                // flag does nothing.
                if (!cleaning) {
                    cleaning = true;
                    cleanThread = new KillProcessesThread(this, appContext);
                    // 10 is Thread.MAX_PRIORITY.
                    cleanThread.setPriority(10);
                    cleanThread.start();
                }
                break;
            default:
                break;
        }
    }

    void updateProgress(int percent, boolean valueDecrease) {
        // The animation passes true to show the number instead of the icon. refreshStatus passes
        // false and then chooses the display itself.
        if (valueDecrease) {
            percentText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);
        }

        progressView.setProgress(percent);
        // Prints the field currentPercent, not the argument; every shown caller passes
        // currentPercent.
        percentText.setText(currentPercent + "%");
    }

    @Override
    public final boolean isExpandable() {
        return false;
    }

    private void refreshStatus() {
        // Measuring also refreshes memoryMonitor.availMem, so the baseline read below matches this
        // percentage.
        currentPercent = memoryMonitor.getUsedPercent();
        // Resetting to 0 lets the next clean show the released size, whatever toasts came earlier.
        lastToastTime = 0;
        targetPercent = currentPercent;
        baselineAvailMem = memoryMonitor.availMem;
        updateProgress(currentPercent, false);
        if (currentPercent <= 60) {
            percentText.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_cc_memory_icon_good);
        } else if (60 < currentPercent && currentPercent < 80) {
            percentText.setVisibility(View.INVISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_cc_memory_icon_better);
        } else {
            percentText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void refresh() {
        refreshStatus();
    }

    @Override
    public final TextView getSearchTextView() {
        return ((TextView) findViewById(R.id.searchEdit));
    }

    @Override
    public final void onItemUpdated(LoadedApps itemData, AppsUpdateInfo itemState) {
        // Decodes again only if sharedBitmap is still null.
        initBitmap();
        Log.i("app", "initBitmapResource");

        // With an item, the icon refresh is posted through it; otherwise the icon is set here
        // directly.
        if (itemData != null) {
            itemData.post(new ImageRefreshTask(this));
        }
        else {
            cleanIcon.setImageBitmap(sharedBitmap);
        }
    }
}
