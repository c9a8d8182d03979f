/*
 * Reacts to each edit of the city search box in CityListActivity. It shows or hides the clear
 * button and restarts the search timer, or shows a toast when no network is connected.
 */
package com.zenlanor.cma.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.R;

final class CityQueryWatcher implements TextWatcher {
    final CityListActivity activity;

    CityQueryWatcher(CityListActivity cityListActivity) {
        activity = cityListActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Without a network only the toast appears; the clear button and any running timer stay as
        // they are.
        if (!DeviceUtils.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, R.string.str_recommend_net_error, Toast.LENGTH_SHORT);
        } else if (charSequence.length() != 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
            if (activity.timer != null) {
                // The old timer is cancelled before a new one is stored, so activity.timer holds
                // only the timer from the latest non-empty edit.
                CityListActivity.cancelTimer(activity.timer);
            }
            activity.timer = CityListActivity.startSearchTimer(activity);
        } else {
            // INVISIBLE keeps the button's space in the layout.
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
