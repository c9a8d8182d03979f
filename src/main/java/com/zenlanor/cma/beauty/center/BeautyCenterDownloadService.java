/*
 * Accepts download requests as intents and runs at most maxThreads downloads at once, each in a
 * DownloadThread keyed by its download id as a string. Requests beyond the limit wait in
 * pendingMessages. onStartCommand blocks until the background looper thread started in onCreate
 * has built its DownloadHandler, then posts the intent to it with a code chosen by the action. The
 * over, fail and cancel paths free a slot through recycleDownloadingThread, which starts waiting
 * messages from the head of the queue and stops the service once nothing is running or waiting.
 * Both collections are static, so they are shared across service instances.
 */
package com.zenlanor.cma.beauty.center;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class BeautyCenterDownloadService extends Service implements Runnable {
	private final String logTag = "BeautyCenterDownloadService";
	
	private volatile Looper looper;
	private volatile DownloadHandler handler;
	
	/**
	 * Upper bound on concurrent downloads, used both when a request arrives and when a slot is
	 * refilled.
	 */
	static int maxThreads = 3;
	static ArrayList pendingMessages = null;
	static Hashtable downloadingThreads = null;
	
	/**
	 * Removes the key from the named private preferences if it exists, and commits synchronously
	 * even when nothing was removed.
	 */
	static void clearPreferenceKey(Context context, String prefName,  String key){
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
        if (pref.contains(key)) {
            editor.remove(key);
        }
       editor.commit();
	}
	
	/**
	 * Starts the download at once while fewer than maxThreads are running; otherwise it is queued.
	 * The thread is registered under downloadId + "", the same string form the over, cancel and
	 * fail paths build from the intent flags.
	 */
	static void afterReceiveDownloadAction(BeautyCenterDownloadService service, Intent intent) {
		Log.d(service.logTag, "afterReceiveDownloadAction");
		DownloadMessage msg = (DownloadMessage) intent.getParcelableExtra("DOWNLOAD_MESSAGE");
		Log.d(service.logTag, "sdownloadingthread size:" + downloadingThreads.size());
		if (downloadingThreads.size() < maxThreads) {
			DownloadThread downloadThread = new DownloadThread(msg, service.getApplicationContext());
			downloadThread.start();
			downloadingThreads.put(msg.downloadId + "", downloadThread);
		} else {
			pendingMessages.add(msg);
		}
		Log.d(service.logTag, "afterReceiveDownloadAction--over");
	}
	
	/**
	 * Frees the slot of a finished, failed or cancelled download and refills the free slots from
	 * the queue. For example, with maxThreads 3 and one thread left after removal, the loop runs
	 * twice and promotes up to two queued messages in arrival order.
	 */
	final void recycleDownloadingThread(String downloadId){
    	
    	Log.d(logTag, "before recycleDownloadingThread sDownloadingThread.size():" + downloadingThreads.size());
    	
    	downloadingThreads.remove(downloadId);
    	
    	Log.d(logTag, "after recycleDownloadingThread sDownloadingThread.size():" + downloadingThreads.size());
        
    	// When nothing is running or waiting, the service has no work left, so it stops itself.
    	if (pendingMessages.size() == 0 && downloadingThreads.size() == 0)     		
    		this.stopSelf();
    	else{
    		int c = downloadingThreads.size();
    		
    		Log.d(logTag, "sDownloadingThread size left :" + c);
    		
    		for (int i = 0; i < maxThreads - c; i++){
    			
    			Log.d(logTag, "add thread in downloadingThread:" + i);
    			// The queue may run dry before every free slot is filled, so each pass checks it
    			// again.
    			if (pendingMessages.size() != 0){
    				
    				Log.d(logTag, "sToDownloadMessages.size() != 0");
    				
					DownloadMessage newMsg = (DownloadMessage)pendingMessages.get(0);
					DownloadThread newDownloadThread = null;
    			
				    newDownloadThread = 
				    		new DownloadThread(newMsg, getApplicationContext());
				    
				    newDownloadThread.start();
				    
				    downloadingThreads.put(newMsg.downloadId + "", newDownloadThread);
					// The head is removed only after its thread is started and registered, so
					// index 0 stays the next message to start.
					pendingMessages.remove(0);
    			}
    		}
    	}
    }
	
	static void afterReceiveDownloadOverAction(BeautyCenterDownloadService service, Intent intent) {
		Log.d(service.logTag, "afterReceiveDownloadOverAction()   -- start");
		// the download id travels in the intent's flags
		int id = intent.getFlags();
		Log.d(service.logTag, "id:" + id);
		service.recycleDownloadingThread(id + "");
		Log.d(service.logTag, "afterReceiveDownloadOverAction()    -- over");
	}
	
	/**
	 * A running download is cancelled by flagging its thread and freeing its slot. A queued one is
	 * taken out of the queue with a titled cancel notification. An id found in neither place still
	 * gets a generic cancel notification. Each path except the running one clears the saved
	 * downloaded-size entry for that id.
	 */
	static void afterReceiveDownloadCancelAction(BeautyCenterDownloadService service, Intent intent) {
		Log.d(service.logTag, "afterReceiveDownloadCancelAction  -- start");
		int id = intent.getFlags();
		Log.d(service.logTag, "id:" + id);
		// Logs every running id to make cancel lookups traceable.
		Iterator iterator = downloadingThreads.keySet().iterator();
		while (iterator.hasNext()) {
			Log.d(service.logTag, "key:" + iterator.next());
		}
		if (!downloadingThreads.containsKey(id + "")) {
			Log.d(service.logTag, "<>before cancel in todownloadmessage.size:" + pendingMessages.size());
			// a download that has not started yet is only waiting in the queue
			for (int i = 0; i < pendingMessages.size(); i++) {
				if (((DownloadMessage) pendingMessages.get(i)).downloadId == id) {
					DownloadMessage cancelMsg = (DownloadMessage) pendingMessages.get(i);
					Context context = service.getApplicationContext();
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
					String cancelText = context.getResources().getString(R.string.launcher_text_download_cancel);
					// The request code is the download id, so each download gets its own pending
					// intent for its saved content intent.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, cancelMsg.downloadId, cancelMsg.contentIntent, 0);
					builder.setContentTitle(cancelMsg.title + cancelText)
							.setContentText(cancelText).setSmallIcon(R.drawable.icon_notification)
							.setTicker(cancelMsg.title + cancelText)
							.setDefaults(16).setContentIntent(pendingIntent).setOngoing(false);
					notificationManager.notify(cancelMsg.downloadId, builder.getNotification());
					clearPreferenceKey(context, "downloaded_size_file", cancelMsg.downloadId + "");
					pendingMessages.remove(i);
					Log.d(service.logTag, "sToDownloadMessages.remove i:" + i);
					// Only the first queued match is cancelled; returning also skips the generic
					// notification below.
					return;
				}
			}
			Log.d(service.logTag, "goto:cancelNotificationWithId id:" + id);
			Context context = service.getApplicationContext();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
			String cancelText = context.getResources().getString(R.string.launcher_text_download_cancel);
			builder.setContentText(cancelText).setSmallIcon(R.drawable.icon_notification).setTicker(cancelText).setDefaults(16)
					.setOngoing(false);
			// No title is known for this id, so the notification carries only the cancel text
			// under that id.
			notificationManager.notify(id, builder.getNotification());
			clearPreferenceKey(context, "downloaded_size_file", id + "");
			Log.d(service.logTag, "<>after cancel in todownloadmessage.size:" + pendingMessages.size());
		} else {
			Log.d(service.logTag, "sDownloadingThread.containsKey(id)");
			((DownloadThread) downloadingThreads.get(id + "")).cancelled = true;
			// The slot is freed right away instead of waiting for the thread to report back, so a
			// queued download can start at once.
			service.recycleDownloadingThread(id + "");
		}
		Log.d(service.logTag, "afterReceiveDownloadCancelAction  -- over");
	}
	
	static void afterReceiveDownloadFailAction(BeautyCenterDownloadService service, Intent intent) {
		int id = intent.getFlags();
		Log.d(service.logTag, "download fail id:" + id);
		service.recycleDownloadingThread(id + "");
	}
    
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        // The looper thread runs run(), which sets looper and handler asynchronously;
        // onStartCommand and onDestroy wait for them.
        new Thread(null, this, "BeautyCenterDownloadService").start();
        // The shared collections are created only once, so requests still queued from an earlier
        // instance are kept.
        if (pendingMessages == null){
	        pendingMessages = new ArrayList();
	        downloadingThreads = new Hashtable();
        }
    }
	
	@Override
    public void onDestroy() {
		Log.d(logTag, "onDestroy");
		
        // Polls in 100 ms steps until run() has published the looper, because quitting needs it.
        while (looper == null) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException ex) {
                }
            }
        }
        looper.quit();
        super.onDestroy();
    }
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		
        // onCreate starts the handler thread without waiting, so the first command may arrive
        // before the handler exists.
        while (handler == null) {
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException ex) {
                }
            }
        }
        
        if (intent != null){
        	
        	Log.d(logTag, "service receive:" + intent.getAction());
        	Message msg = handler.obtainMessage();
        	msg.obj = intent;
        	
            // Maps each known action to the code the handler receives: download 0, over 1, cancel
            // 2, fail 3.
            if (intent.getAction().equals("beautycenter.download.action"))
            	msg.what = 0;
            else if (intent.getAction().equals("beautycenter.download.over.action"))
            	msg.what = 1;
            else if(intent.getAction().equals("beautycenter.download.cancel.action"))
            	msg.what = 2;
            else if(intent.getAction().equals("beautycenter.download.fail.action"))
            	msg.what = 3;
            
            handler.sendMessage(msg);

            return super.onStartCommand(intent, flags, startId);
        }
        else
        	return Service.START_NOT_STICKY;
    }
	
	@Override
	public void run() {
		Process.setThreadPriority(13);
		Looper.prepare();
		// looper and handler are volatile so the polling loops on other threads see them once they
		// are set here.
		looper = Looper.myLooper();
        handler = new DownloadHandler(this);
        Looper.loop();
	}
}
