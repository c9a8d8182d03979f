/*
 * Drains the log queue passed in by init and posts each JSON string as a form field named data to
 * the track domain plus path from EnvConfig. One HttpRequestClient and one parameter list are
 * reused for every post. The listener's callback sets send_success, which the retry loop reads. If
 * either EnvConfig value is empty, run logs and returns without touching the queue; otherwise it
 * loops until an exception ends it.
 */
package com.cy.ad.sdk.module.engine.logm;

import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClient;
import com.cy.ad.sdk.module.base.util.http.HttpRequestClientListener;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;

public class MsgRunnable implements Runnable {

    @CyService
    private SdkContextEnv sdkContextEnv;

    private ArrayBlockingQueue<String> queue = null;

    public void init(ArrayBlockingQueue<String> queue) {
        this.queue = queue;
    }

    //判断是否发送成功
    Boolean send_success = false;


    @Override
    public void run() {
        String url = null;
        if (StringUtils.isEmpty(EnvConfig.ADS_LOG_TRACK_DOMAIN)) {
            url = null;
        } else {
            if (StringUtils.isEmpty(EnvConfig.ADS_LOG_TRACK_URL)) {
                url = null;
            } else {
                // Plain concatenation, so any separating slash must already be in one of the two
                // values.
                url = EnvConfig.ADS_LOG_TRACK_DOMAIN + EnvConfig.ADS_LOG_TRACK_URL;
            }
        }

        if (StringUtils.isEmpty(url)) {
            LogUtils.LogV(MsgRunnable.class.getSimpleName(), "LOG_REPORT_URL is empty");
        } else {
            HttpRequestClientListener listener = new HttpRequestClientListener() {

                @Override
                public void action(int retStatus, Object obj) {
                    if (HttpRequestClient.isSuccess(retStatus)) {
                        send_success = true;
                    } else {
                        send_success = false;
                    }
                }

                @Override
                public Object parse(String respString) {
                    return respString;
                }
            };


            // The client is built with this list, so the list is cleared and refilled in place
            // before each post instead of being replaced.
            final List<BasicNameValuePair> parame = new ArrayList<>();
            HttpRequestClient client = new HttpRequestClient(sdkContextEnv.getContext(), listener, url, parame);


            try {
                while (true) {
                    // A null after the 2 s timeout means no message, and the loop simply polls
                    // again.
                    String s = queue.poll(2, TimeUnit.SECONDS);
                    if (!StringUtils.isEmpty(s)) {
                        //有消息 发送http
                        send_success = false;
                        // The same message is posted again every 100ms until the listener reports
                        // success or the queue is full, then it is dropped. No later message is
                        // taken before then.
                        while (!send_success) {
                            parame.clear();
                            parame.add(new BasicNameValuePair("data", s));
                            client.doPost();
                            Thread.sleep(100);
                            // A full queue ends the retries for this message and lets the loop
                            // take the next one.
                            if (queue.remainingCapacity() == 0) {
                                break;
                            }
                        }
                    } else {
                        //无消息，重来
                    }
                }
            } catch (Exception e) {
                // An interruption during poll or sleep lands here and ends the thread's work.
                e.printStackTrace();
            }
        }
    }
}
