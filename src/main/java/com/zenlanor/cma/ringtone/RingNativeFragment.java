/*
 * Lists ringtones stored on the device (tab type 3) and offers an edit mode for deleting several
 * at once. The editing flag drives the shared header. The first press of the right button enters
 * edit mode, hiding the tab bar, swapping icons and disabling the button. A later press asks for
 * confirmation when anything is checked. The left button (onBack) or leaving the tab restores the
 * header. Items come from the base fragment's notifier: taps select for playback outside edit mode
 * and toggle a row checkbox inside it.
 */
package com.zenlanor.cma.ringtone;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.widget.AbstractNativeFragment;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

public class RingNativeFragment extends AbstractNativeFragment implements AdapterView.OnItemClickListener,
        HeaderActionListener, HeaderBindListener {
    /**
     * True while delete mode is on. onBack, onRightButtonClick, onLeave, onEnter and onItemClick
     * all branch on or pass this flag.
     */
    private boolean editing = false;

    private ListView listView;

    private String tag = "RingNativeFragment";

    public static RingNativeFragment newInstance() {
        RingNativeFragment fragment = new RingNativeFragment();
        Bundle args = new Bundle();
        args.putInt("layout", R.layout.beauty_ring_native_main);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts back the tab bar, the edit icon and the return icon that onRightButtonClick swapped
     * out, and re-enables the right button that was disabled on entering edit mode.
     */
    private void restoreHeaderButtons() {
        FragmentActivity activity = getActivity();
        activity.findViewById(R.id.tab_indicator_container).setVisibility(View.VISIBLE);
        ImageButton editBtn = (ImageButton) activity.findViewById(R.id.btn_right);
        editBtn.setImageResource(R.drawable.ic_headbar_edit);
        editBtn.setEnabled(true);
        ((ImageButton) activity.findViewById(R.id.btn_left)).setImageResource(R.drawable.ic_headerbar_return);
    }

    @Override
    public final void onBack() {
        // In edit mode, back only leaves edit mode: it restores the header, turns off the
        // notifier's edit mode, drops the checks and redraws. Only outside edit mode does back
        // reach the activity.
        if (editing) {
            restoreHeaderButtons();
            editing = false;
            notifier.setEditMode(editing);
            notifier.clearChecked();
            notifier.refresh();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    protected final void setType(int tabType) {
        // Only type 1 binds the notifier's adapter; any other type leaves the list unchanged.
        switch (tabType) {
        case 1:
            listView.setAdapter(notifier.getAdapter());
            break;
        }
    }

    @Override
    public final void onRightButtonClick(final View v) {
        if (editing == false) {
            FragmentActivity activity = getActivity();
            activity.findViewById(R.id.tab_indicator_container).setVisibility(View.GONE);
            ImageButton btnRight = (ImageButton) activity.findViewById(R.id.btn_right);
            btnRight.setImageResource(R.drawable.common_headbar_garbage_selector);
            // The garbage button starts disabled in edit mode.
            btnRight.setEnabled(false);
            ((ImageButton) activity.findViewById(R.id.btn_left)).setImageResource(R.drawable.ic_common_headbar_complete);
            editing = true;
            notifier.setEditMode(editing);
            Log.i(tag, "Enter edit status for Ringtone");
        } else {
            // With nothing checked, the press opens no dialog. Both dialog listeners are given
            // this fragment.
            if (notifier.hasChecked()) {
                ConfirmDialogBuilder suBuilder = new ConfirmDialogBuilder(
                        getActivity());
                suBuilder.setTitle(R.string.dialog_title_delete);
                suBuilder.setMessage(R.string.ringtone_native_delete_multi_dialog_message);
                suBuilder.setPositiveButton(getString(R.string.live_wapaper_native_dialog_yes),
                        new DeleteConfirmListener(this));
                suBuilder.setNegativeButton(getString(R.string.live_wapaper_native_dialog_no),
                        new CancelDeleteListener(this));
                suBuilder.create().show();
            }
            Log.i(tag, "Delete selected ringtones");
        }
    }

    @Override
    public final void onLeave() {
        // Leaving clears checks and stops playback. It resets the flag and header but does not
        // call notifier.setEditMode; onEnter later passes the now-false flag to the notifier.
        notifier.clearChecked();
        notifier.refresh();
        if (player.isPlaying()) {
            player.stop();
        }
        if (editing) {
            restoreHeaderButtons();
            editing = false;
        }
    }

    @Override
    public final void bindHeader(final View v) {
        ((ImageButton) v).setImageResource(R.drawable.ic_headbar_edit);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEnter() {
        // Syncs the notifier's edit mode with the flag and enables the right button on every
        // entry.
        notifier.setEditMode(editing);
        getActivity().findViewById(R.id.btn_right).setEnabled(true);
    }

    @Override
    protected final void loadContent() {
        notifier.loadRingtones();
    }

    @Override
    protected final void showCached() {
        listView.setAdapter(notifier.getAdapter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getArguments().getInt("layout"), container, false);
        listView = (ListView) v.findViewById(R.id.ring_native_main_lsv);
        listView.setOnItemClickListener(this);
        // The arguments carry no type, so it is fixed at 3 here, before super.onCreateView runs.
        tabType = 3;
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        Log.e(tag, "position is " + position + ",id is " + id);
        if (!editing) {
            // Outside edit mode, tapping the selected item does nothing. Any other tap stops
            // playback if playing, always resets the player, selects the item and redraws.
            if (!notifier.isSelected((int) id)) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                notifier.selectItem(position);
                notifier.getAdapter().notifyDataSetChanged();
            }
        } else {
            // In edit mode the tap still updates the selection. The row's checkbox is flipped
            // directly on the tapped view when the notifier reports edit mode.
            notifier.selectItem(position);
            if (notifier.isEditMode()) {
                CheckBox ckb = (CheckBox) view.findViewById(R.id.ringtone_list_native_flag_chk);
                boolean enableDelete = !ckb.isChecked();
                ckb.setChecked(enableDelete);
            }
        }
    }
}
