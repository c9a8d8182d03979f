/*
 * Dialog body that lists two options, classify and restore. Each calls back into the bottom menu
 * through AllAppMenuCallback and then closes the dialog.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 智能分类对话框的内容：分类与恢复两个选项
 */
public final class SmartClassfitDialog extends LinearLayout implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater;
    private Launcher launcher;

    /**
     * Receives the chosen action; AllAppBottomMenu passes itself.
     */
    private AllAppMenuCallback callback;
    private ListView listView;
    Context context;
    /**
     * Parallel arrays read by OptionAdapter. Index 0 is classify and index 1 is restore, matching
     * the positions in onItemClick.
     */
    int[] iconIds;
    int[] titleIds;
    int[] summaryIds;

    public SmartClassfitDialog(Context context, AllAppMenuCallback callback) {
        super(context);
        this.callback = callback;
        this.context = context;
        // The context must be a Launcher, or this cast fails.
        launcher = (Launcher) context;
        inflater = LayoutInflater.from(context);

        iconIds = new int[] { R.drawable.smart_classfit, R.drawable.revoke_classfit };
        titleIds = new int[] { R.string.smart_classfit, R.string.restore_classfit };
        summaryIds = new int[] { R.string.smart_classfit_summary, R.string.restore_classfit_summary };

        inflater.inflate(R.layout.select_dialog, this, true);
        listView = (ListView) findViewById(R.id.select_dialog_listview);
        listView.setAdapter(new OptionAdapter(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tasks run asynchronously, so dismissDialog runs right after they start; any other
        // position only dismisses the dialog.
        switch (position) {
        case 0:
            MobclickAgent.onEvent(context, "more_smart_classfit_classifit");
            callback.classifyApps();
            break;
        case 1:
            MobclickAgent.onEvent(context, "more_smart_classfit_restore");
            callback.restoreApps();
            break;
        }
        callback.dismissDialog();
    }
}
