/*
 * Collects log messages as JSON strings in a bounded queue for a background sender. Logging is on
 * only when both the track domain and track URL in EnvConfig are non-empty; this is checked once
 * in the constructor, and otherwise every addMsg overload returns at once. The entity overload
 * flattens an object's declared fields into JSON and passes the text on. The two-argument string
 * overload adds the uuid from sdkContextEnv, and the three-argument overload puts the message in
 * the queue. init_start_thread hands that queue to a MsgRunnable on the log thread.
 */
package com.cy.ad.sdk.module.engine.logm;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyInit;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.env.EnvConfig;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@CyComponent
public class LogMessage {


    @CyService
    private SdkContextEnv sdkContextEnv;


    /**
     * Shared with MsgRunnable; once 100 messages are pending it is full and new offers start
     * waiting.
     */
    private ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<String>(100);

    private boolean canLog = false;


    public LogMessage() {
        justCanLog();
    }

    private void justCanLog() {
        if (StringUtils.isEmpty(EnvConfig.ADS_LOG_TRACK_DOMAIN)) {
            canLog = false;
        } else {
            if (StringUtils.isEmpty(EnvConfig.ADS_LOG_TRACK_URL)) {
                canLog = false;
            } else {
                canLog = true;
            }
        }
    }

    public void addMsg(String pageId, Object entity) {//如果可以发消息出去，那就记录。否则不记录
        if (canLog) {
            if (entity == null) {
                addMsg(pageId, "is null");
            } else {
                Field[] fields = entity.getClass().getDeclaredFields();//获取类中的所有参数，包括私有，保护，公共，但不包括父类里面的参数
                JSONObject jsonObject = new JSONObject();
                for (Field f : fields) {
                    // The original accessibility is restored after each read so the field is left
                    // as found, and a field that cannot be read is skipped.
                    boolean access = f.isAccessible();
                    f.setAccessible(true);//把私有设置成可操作
                    String name = f.getName();
                    try {
                        Object val = f.get(entity);
                        jsonObject.put(name, val == null ? "" : val.toString());
                    } catch (Exception e) {
                    }
                    f.setAccessible(access);
                }

                addMsg(pageId, "entity:" + jsonObject.toString());
            }
        }
    }

    public void addMsg(String pageId, String m) {
        if (canLog) {
            //获取uuid
            String uuid = sdkContextEnv.getUuid();
            addMsg(uuid, pageId, m);
        }
    }


    public void addMsg(String uuid, String pageId, String m) {
        if (canLog) {
            try {
                JSONObject jso = new JSONObject();
                jso.put("uuid", uuid);
                jso.put("pageId", pageId);
                jso.put("msg", m);
                // If the queue is still full after the wait, offer returns false and the message
                // is lost.
                queue.offer(jso.toString(), 2, TimeUnit.SECONDS);//队列满时最多等待2s
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //初始化
    @CyInit
    public void init_start_thread() {
        //开启线程
        MsgRunnable msg = SdkContainer.createObject(MsgRunnable.class);
        // The queue must be set before the thread starts, since run polls it.
        msg.init(queue);
        ThreadManager.getInstance().executeLog(msg);
        LogUtils.LogV(LogMessage.class.getSimpleName(), "start_thread");
    }

}
