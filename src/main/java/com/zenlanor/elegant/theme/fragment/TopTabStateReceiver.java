/*
 * Receives theme state broadcasts for ThemeTopTabFragment and mirrors them onto the matching list
 * item. onReceive turns each action into a numeric state. dispatchState maps that to a new item
 * status and message code. updateState finds the item by a hash of its url and reports the change
 * to DataManager.
 */
package com.zenlanor.elegant.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.cma.cache.Md5Hash;

import java.util.List;

final class TopTabStateReceiver extends BroadcastReceiver {

  final ThemeTopTabFragment owner;

  TopTabStateReceiver(ThemeTopTabFragment fragment) {
    owner = fragment;
  }

  @Override public final void onReceive(final Context context, final Intent intent) {
    // The key extra identifies the theme as the Md5Hash of its url; a missing state extra becomes
    // -1, which dispatchState ignores.
    String identity = intent.getStringExtra("key");
    if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.download")) {
      int state = intent.getIntExtra("state", -1);
      dispatchState(state, identity);
    } else if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.running")) {
      int state = intent.getIntExtra("state", -1);
      dispatchState(state, identity);
    } else if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.delete")) {
      // the theme is not existing and has been cleared.
      dispatchState(600, identity);
    }
  }

  private void updateState(String identity, int state, int msg) {
    if (owner.adapter != null) {
      List<ThemeInfoModel> themeInfoModelList = owner.adapter.getItems();
      if (themeInfoModelList != null) {
        boolean existLocal = false;
        for (ThemeInfoModel themeInfoModel : themeInfoModelList) {
          // Only the first item whose url hash equals the key is updated, after which the adapter
          // is notified.
          String themeKey = new Md5Hash(themeInfoModel.url).getHash();
          if (TextUtils.equals(themeKey, identity)) {
            existLocal = true;
            themeInfoModel.status = state;
            DataManager.getInstance().updateTheme(state, msg, themeInfoModel);
            owner.adapter.notifyDataSetChanged();
            break;
          }
        }

        // If items are loaded and none matched, the theme is removed from DataManager by its key;
        // with an empty list nothing is removed.
        if (themeInfoModelList != null && !themeInfoModelList.isEmpty() && !existLocal) {
          // 不包含在本地列表中的从 storage 中清除
          DataManager.getInstance().removeTheme(identity);
        }
      }
    }
  }

  private void dispatchState(final int state, final String identity) {
    // Incoming 2 sets status 3 with message 5, 4 sets status 2 with message 6, and 600 from the
    // delete action sets status 0 with message 7; any other state is dropped.
    switch (state) {
      case 2:
        updateState(identity, 3, 5);
        break;

      case 4:
        updateState(identity, 2, 6);
        break;

      case 600:
        updateState(identity, 0, 7);
        break;

      default:
        break;
    }
  }
}
