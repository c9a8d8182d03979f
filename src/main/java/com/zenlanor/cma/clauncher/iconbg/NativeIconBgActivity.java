/*
 * Lists the built-in and user-added icon backgrounds in a grid and lets the user delete user-added
 * ones. The grid's first four positions are fixed built-ins drawn by bindBuiltInIconBg, and user
 * items from IconBgDataManager follow from position 4 on. updateIconMatIndex maps the stored
 * "icon_mat_res_id" preference onto that numbering, so the adapter can mark the current
 * background. The title bar's right button switches between an edit toggle and a delete action,
 * and editMode decides which one onRightButtonClick and onBack run. onResume must run before any
 * delete or index update, because it creates iconBgStore, iconItems, selectedItems and themePrefs.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ThemeIconManager;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.picwall.cache.ImageCache;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NativeIconBgActivity extends Fragment implements HeaderActionListener, HeaderBindListener {

    boolean editMode = false;
    ImageCache picWallHelper;
    NativeIconBgAdapter adapter;
    IconBgDataManager iconBgStore;
    ArrayList iconItems;
    ArrayList selectedItems;
    /**
     * Maps a key to a grid position and is read in deleteSelectedItems to pick the items to
     * remove; entering edit mode clears it.
     */
    HashMap selectedPositions;
    GridView gridView;
    private SharedPreferences themePrefs;

    SharedPreferences previewPrefs;

    View rightHeaderButton;

    /**
     * The selected grid position as a string: "0" to "3" are the built-ins, and user item i is i +
     * 4.
     */
    String selectedIndex;

    public NativeIconBgActivity() {
    }

    // Shows the preview image and title of one of the built-in icon backgrounds
    static void bindBuiltInIconBg(NativeIconBgActivity activity, int position, ImageView preview, TextView title) {
        // Positions 0 to 3 match the built-in indices that updateIconMatIndex assigns; any other
        // position leaves the views untouched.
        switch (position) {
            case 0:
                {
                    ThemeManager.getInstance();
                    // Position 0 shows the current theme's own mask instead of a bundled drawable,
                    // which matches updateIconMatIndex choosing "0" whenever no custom background
                    // is set.
                    preview.setImageBitmap(ThemeManager.getCurrentTheme().getMask(-1));
                    title.setText(activity.getString(R.string.theme_iconbg_defualt));
                    break;
                }
            case 1:
                preview.setImageResource(R.drawable.waves);
                title.setText(activity.getString(R.string.theme_iconbg_Waves));
                break;
            case 2:
                preview.setImageResource(R.drawable.ceramicplate);
                title.setText(activity.getString(R.string.theme_iconbg_Ceramic_Plate));
                break;
            case 3:
                preview.setImageResource(R.drawable.plank);
                title.setText(activity.getString(R.string.theme_iconbg_Plank));
                break;
            default:
                break;
        }
    }

    void setRightButtonEnabled(boolean isEnabled) {
        if (rightHeaderButton != null) {
            // The disabled state dims the button to about 39% opacity (100/255).
            if(isEnabled){
                rightHeaderButton.setEnabled(true);
                rightHeaderButton.setClickable(true);
                rightHeaderButton.setAlpha(1.0F);
            }else{
                rightHeaderButton.setEnabled(false);
                rightHeaderButton.setAlpha(100 / 255.0F);
            }
            rightHeaderButton.invalidate();
        }
    }

    private void setTitleBarEditMode(boolean enable) {
        // Climbs three parents up from this fragment's root view to reach the host's tab_titlebar,
        // so it needs getView() to be non-null and that exact nesting. The bar's children are read
        // by position: 0 is the left button, 1 the title text, 2 the right button.
        View parent = (View) getView().getParent().getParent()
                .getParent();
        ViewGroup titleBar = (ViewGroup) parent
                .findViewById(R.id.tab_titlebar);

        // Edit mode turns the left button into a "complete" icon and the right button into a
        // garbage icon. Leaving edit mode restores the return arrow and the edit icon.
        if (enable) {
            titleBar.getChildAt(0).setBackgroundResource(
                    R.drawable.common_headerbar_left_background_selector);
            ((ImageButton) titleBar.getChildAt(0))
                    .setImageResource(R.drawable.ic_common_headbar_complete);

            ((TextView) titleBar.getChildAt(1))
                    .setTextColor(getResources().getColor(
                            R.color.b2a_color));
            ((ImageButton) titleBar.getChildAt(2))
                    .setImageResource(R.drawable.common_beautycenter_garbage_selector);
            titleBar.getChildAt(2)
                    .setBackgroundResource(
                            R.drawable.common_headerbar_right_background_selector);
        } else {
            titleBar.setBackgroundResource(R.drawable.headbar_bg);
            ((ImageButton) titleBar.getChildAt(0))
                    .setImageResource(R.drawable.ic_headerbar_return_selector);
            ((ImageButton) titleBar.getChildAt(0))
                    .setBackgroundResource(R.drawable.common_headerbar_left_background_selector);

            ((TextView) titleBar.getChildAt(1))
                    .setTextColor(getResources().getColor(
                            R.color.b1_color));
            ((ImageButton) titleBar.getChildAt(2))
                    .setImageResource(R.drawable.common_ic_headbar_edit_selector);
            titleBar.getChildAt(2)
                    .setBackgroundResource(
                            R.drawable.common_headerbar_right_background_selector);
        }
        // The reference is refreshed here, so later setRightButtonEnabled calls act on the button
        // that was just restyled.
        rightHeaderButton = titleBar.getChildAt(2);
    }

    // Removes the selected icon backgrounds and reloads the list
    static void deleteSelectedItems(NativeIconBgActivity activity) {
        // selectedItems is reused as a scratch list of the items to delete, so any old contents
        // are dropped first.
        if (activity.selectedItems.size() > 0) {
            activity.selectedItems.clear();
        }
        // Each key is looked up in selectedPositions, and the resulting position is taken as an
        // index into iconItems. A cast failure or an out-of-range position is printed and only
        // that entry is skipped.
        Iterator iterator = activity.selectedPositions.keySet().iterator();
        while (iterator.hasNext()) {
            try {
                int key = (Integer) iterator.next();
                activity.selectedItems.add((IconBgItem) activity.iconItems.get(((Integer) activity.selectedPositions.get(Integer.valueOf(key))).intValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.iconBgStore.deleteIconItems(activity.selectedItems);
        activity.selectedItems.clear();
        // The store is reloaded after the delete, and iconItems is updated in place with clear and
        // addAll. Anything that holds the same list object then sees the new contents.
        activity.selectedItems = activity.iconBgStore.loadIconItems();
        activity.iconItems.clear();
        activity.iconItems.addAll(activity.selectedItems);
        activity.selectedPositions.clear();
        // The selection is empty after a delete, so the delete button is disabled again.
        activity.setRightButtonEnabled(false);
        // The index is recomputed because deleting can shift user items to other positions.
        activity.updateIconMatIndex();
        activity.adapter.notifyDataSetChanged();
    }

    final void updateIconMatIndex() {
        // If the theme is not customized, the first built-in (the theme mask) counts as selected.
        if (!ThemeIconManager.getInstance(getActivity()).isCustomized()) {
            selectedIndex = "0";
        } else {
            String selectedIconMat;
            // Reads themePrefs, which is assigned only in onResume, so this must not run before
            // it.
            selectedIconMat = themePrefs.getString("icon_mat_res_id", "");
            if (selectedIconMat.equals("waves")) {
                selectedIndex = "1";
            } else if (selectedIconMat.equals("ceramicplate")) {
                selectedIndex = "2";
            } else if (selectedIconMat.equals("plank")) {
                selectedIndex = "3";
            } else if (iconItems != null) {
                // Only the part before the first comma is compared with each item's resId. For
                // example, a stored value of "abc,x" matching the item at i = 2 gives "6". The
                // loop does not stop early, so the last match wins, and with no match
                // selectedIndex keeps its earlier value.
                for (int i = 0; i < iconItems.size(); i++) {
                    if (selectedIconMat.split(",")[0]
                            .equals((((IconBgItem) iconItems.get(i)).resId)))
                        selectedIndex = String.valueOf(i + 4);
                }
            }
        }
    }


    @Override
    public void onBack() {
        // Outside edit mode, back closes the host activity. Inside edit mode, back only leaves
        // edit mode and restores the normal title bar and edit button.
        if (editMode == false) {
            if(getActivity()!=null){
                getActivity().finish();
            }
        } else {
            editMode = !editMode;
            setTitleBarEditMode(false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setRightButtonEnabled(true);
        }

    }

    @Override
    public void onRightButtonClick(View v) {
        // In edit mode the right button is the delete action, and it asks for confirmation first.
        // Both dialog listeners receive this fragment.
        if (editMode == true) {
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(
                    getActivity());
            dialogBuilder.setTitle(R.string.dialog_title_delete);
            dialogBuilder
                    .setMessage(R.string.iconbg_native_dialog_content);
            dialogBuilder.setPositiveButton(R.string.live_wapaper_native_dialog_yes, new DeleteConfirmListener(this));
            dialogBuilder.setNegativeButton(R.string.live_wapaper_native_dialog_no, new DeleteCancelListener(this));
            dialogBuilder.create().show();
            Log.i("man", "删除");

        } else if (editMode == false) {
            // Entering edit mode starts with an empty selection, so the delete button begins
            // disabled.
            editMode = true;
            selectedPositions.clear();
            setTitleBarEditMode(true);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            setRightButtonEnabled(false);
        }
    }

    @Override
    public void onLeave() {
        // Leaving this tab restores the normal title bar and then puts the search icon on the
        // shared right button. Any failure to find that view is only printed.
        setTitleBarEditMode(false);

        try {
            View parent = (View) getView().getParent().getParent()
                    .getParent();
            ViewGroup titleBar = (ViewGroup) parent
                    .findViewById(R.id.tab_titlebar);
            ImageButton rightEditButton = (ImageButton) titleBar.getChildAt(2);
            rightEditButton.setImageResource(R.drawable.common_ic_headbar_search_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void bindHeader(View rightButton) {
        // Called with the header's right button. It is made visible with the edit icon, kept as
        // rightHeaderButton, and enabled.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.common_ic_headbar_edit_selector);
        rightHeaderButton = rightButton;
        setRightButtonEnabled(true);
    }

    @Override
    public void onEnter() {
        // Each time the tab is entered, edit mode is reset and the adapter is refreshed so
        // selection marks disappear.
        editMode = false;
        if (adapter != null)
            adapter.notifyDataSetChanged();

        try {
            // Unlike setTitleBarEditMode, this finds the title bar through the host activity
            // rather than by climbing up from this fragment's view.
            ViewGroup parent = (ViewGroup) getActivity().findViewById(
                    R.id.tab_titlebar);

            ImageButton rightEditButton = (ImageButton) parent.getChildAt(2);

            rightEditButton
                    .setImageResource(R.drawable.common_ic_headbar_edit_selector);

            parent.getChildAt(2)
                    .setBackgroundResource(
                            R.drawable.common_headerbar_right_background_selector);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.icon_bg_gridview, container,
                false);
        gridView = (GridView) view.findViewById(R.id.ThemeGridView);
        // previewPrefs is opened here but not read anywhere in this class.
        previewPrefs = getActivity().getSharedPreferences("iconBgPreview", Context.MODE_PRIVATE);

        // Created once per view, so selections survive onResume but not view recreation.
        selectedPositions = new HashMap();

        gridView.setOnItemClickListener(new NativeItemClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything the grid and delete flow depend on is rebuilt on each resume, so items added
        // elsewhere appear when the user returns.
        selectedItems = new ArrayList();
        iconBgStore = new IconBgDataManager(getActivity());
        picWallHelper = new ImageCache();
        iconItems = iconBgStore.loadIconItems();
        // Private mode combined with the multi-process flag.
        themePrefs = getActivity().getSharedPreferences("spf_theme", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Must follow the themePrefs and iconItems assignments above, and come before the adapter
        // is built, so the first bind sees the right selection.
        updateIconMatIndex();

        adapter = new NativeIconBgAdapter(this);
        gridView.setAdapter(adapter);
    }
}
