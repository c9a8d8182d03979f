/*
 * Handles a successful JSON response for ThemePicksTabFragment, reading the fragment's requestUrl
 * and requestType and calling back into it. A data.code of 103 evicts the cached response for
 * requestUrl and stops. Otherwise homeDatas is routed to the view handler or the subject handler
 * by requestType.
 */
package com.zenlanor.elegant.theme.fragment;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.util.FeatureUtil;

import org.json.JSONObject;

final class PicksResponseListener implements Response.Listener {

  final ThemePicksTabFragment owner;

  PicksResponseListener(ThemePicksTabFragment fragment) {
    owner = fragment;
  }

  @Override public final void onResponse(Object response) {
    // The listener is raw, so a response that is not a JSONObject fails here with
    // ClassCastException.
    JSONObject jsonObject = (JSONObject) response;
    JSONObject data = jsonObject.optJSONObject("data");
    if (data != null) {
      String code = data.optString("code");
      if ("103".equalsIgnoreCase(code)) {
        if (owner.requestUrl != null) {
          RequestQueue requestQueue = DataManager.getInstance().getJsonQueue();
          if (requestQueue != null) {
            Cache cache = requestQueue.getCache();
            cache.remove(owner.requestUrl);
          }
        }
        return;
      }

      JSONObject homeDatas = data.optJSONObject("homeDatas");
      // isAdded keeps a fragment that is no longer attached from being updated; missing homeDatas
      // or any other requestType does nothing.
      if (homeDatas != null && owner.isAdded()) {
        if (owner.requestType == 2) {
          owner.handleCategoryAndSubjectView(homeDatas);
        } else if (owner.requestType == 5
            && FeatureUtil.isSubjectEnabled()) {
          // 专题分类数据
          owner.handleSubjectStore(homeDatas);
        }
      }
    }
  }
}
