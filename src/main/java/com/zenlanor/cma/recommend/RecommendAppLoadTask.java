/*
 * Background loader for the recommendation dialog: doInBackground fetches text through
 * RecommendAppActivity.fetchText, parses its "data" object into a RecommendData and reports the
 * outcome as a Message on the activity's handler. If the recommended package is already installed,
 * the activity is finished and no message is sent. The UI learns the result through the handler,
 * not through the task's return value.
 */
package com.zenlanor.cma.recommend;

import android.os.AsyncTask;
import android.os.Message;

import com.zenlanor.cma.AppUtils;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

final class RecommendAppLoadTask extends AsyncTask<Object, Object, RecommendAppActivity.RecommendData> {
    final RecommendAppActivity activity;

    RecommendAppLoadTask(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final RecommendAppActivity.RecommendData doInBackground(Object... params) {
        return loadRecommendData(params);
    }

    /**
     * params[0] must be an HttpGet, and params[1] and params[2] Strings, or the cast throws. The
     * exception is caught and reported as failure (what = 3).
     */
    private RecommendAppActivity.RecommendData loadRecommendData(Object... params) {
        RecommendAppActivity.RecommendData recommendData = null;
        try {
            String respText = RecommendAppActivity.fetchText((HttpGet) params[0]);
            if (respText == null) {
                sendResult(null);
                return null;
            }
            // optJSONObject yields null when "data" is absent, and that null is handed straight to
            // the RecommendData constructor; a non-JSON response throws and lands in the catch.
            JSONObject data = new JSONObject(respText).optJSONObject("data");
            recommendData = new RecommendAppActivity.RecommendData(data, (String) params[1], (String) params[2]);
            // Checked before sendResult, so an app the user already has never produces a message.
            if (AppUtils.isPackageInstalled(activity, recommendData.apkType)) {
                activity.finish();
                return null;
            }
            sendResult(recommendData);

        } catch (Exception e) {
            e.printStackTrace();
            recommendData = null;
            sendResult(null);
        }

        return recommendData;
    }

    /**
     * Maps the response to msg.what: code 100 gives 1 with the data attached, 101 gives 2, and any
     * other code or a null result gives 3; for example, code 200 ends up as 3.
     */
    private void sendResult(RecommendAppActivity.RecommendData data) {
        Message msg = Message.obtain();
        if (data != null) {
            if (data.code == 100) {
                msg.what = 1;
                msg.obj = data;
            } else if (data.code == 101) {
                msg.what = 2;

            } else {
                msg.what = 3;
            }
        } else {
            msg.what = 3;
        }
        activity.handler.sendMessage(msg);

    }
}
