/*
 * Fetches the details of a recommended app from a server and offers it for download in a dialog.
 * onCreate checks the network, reads the app type, title and icon from the intent, builds the
 * query URL and starts RecommendAppLoadTask off the main thread. onCreateDialog builds dialogs by
 * id: 1 for the download offer, 2 for an exit confirmation and 3 for a download-not-finished
 * warning. Dialog 1 receives its RecommendData in the args bundle under data. fetchText performs a
 * blocking GET and returns the body text.
 */
package com.zenlanor.cma.recommend;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.IconDrawable;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.cache.PicwallConstants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RecommendAppActivity extends CmaActivity {
	/**
	 * Decoded from the app_icon extra and shown in dialog 1; it stays null when the extra is
	 * absent or cannot be decoded.
	 */
	private Bitmap icon;
	private CustomAlertDialog dialog;
	/**
	 * Absolute path of an APK already downloaded for this type, set only when that file exists;
	 * null otherwise.
	 */
	String apkPath = null;
	String appTitle="";
	long viewId = 0;
	boolean folderRecommend = false;
	/**
	 * Set in onDestroy, so onCreateDialog refuses to build dialogs after destruction.
	 */
	boolean activityDestroyed = false;
	private LayoutInflater inflater;
	/**
	 * Server response for one recommended app; it is Parcelable because it reaches dialog 1
	 * through a Bundle.
	 */
	static class RecommendData implements Parcelable {
		@Override
		public int describeContents() {

			return 0;
		}

		public final static Parcelable.Creator<RecommendData> CREATOR = new RecommendDataCreator();

		String url;
		String version;
		String description;
		String md5;
		String size;
		String sizeStr;
		String apkType;
		String appTitleData;
		/**
		 * Taken from the response's code key, and 0 when that key is absent.
		 */
		int code;

		/**
		 * Missing JSON keys become empty strings and code 0 through optString and optInt; apkType
		 * and the title come from the caller.
		 */
		public RecommendData(JSONObject obj, String apkType,
				String appTitleData) {
			this(obj.optInt("code"), obj.optString("url"), obj
					.optString("version"), obj.optString("desc"), obj
					.optString("md5"), obj.optString("size"), obj
					.optString("sizeStr"), apkType, appTitleData);
		}

		private RecommendData(int code, String url, String version,
				String description, String md5, String size, String sizeStr,
				String apkType, String appTitleData) {
			this.url = url;
			this.version = version;
			this.description = description;
			this.md5 = md5;
			this.size = size;
			this.sizeStr = sizeStr;
			this.code = code;
			this.apkType = apkType;
			this.appTitleData = appTitleData;
		}

		/**
		 * Reads the fields in exactly the order writeToParcel writes them; changing one side
		 * without the other shifts every later field.
		 */
		protected RecommendData(Parcel in) {
			code = in.readInt();
			url = in.readString();
			version = in.readString();
			description = in.readString();
			md5 = in.readString();
			size = in.readString();
			sizeStr = in.readString();
			apkType = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(code);
			// Nulls are written as empty strings, so an object read back holds empty strings
			// rather than nulls.
			dest.writeString(url != null ? url : "");
			dest.writeString(version != null ? version : "");
			dest.writeString(description != null ? description : "");
			dest.writeString(md5 != null ? md5 : "");
			dest.writeString(size != null ? size : "");
			dest.writeString(sizeStr != null ? sizeStr : "");
			dest.writeString(apkType != null ? apkType : "");
		}
	}

	/**
	 * Messages 1, 2 and 3 on this handler are cleared in onDestroy.
	 */
	Handler handler = new RecommendHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a network, a toast is shown and the activity finishes without loading anything.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.show(RecommendAppActivity.this, R.string.action_disable_message, Toast.LENGTH_LONG);
			finish();
		} else {
			inflater = getLayoutInflater();
			String apkType = getIntent().getStringExtra("recommend_app");
			Log.d("RecommendApp", "apkType:" + apkType);
			// The type name CLocker, in any case, is sent as type 1; other values pass through
			// unchanged.
			if ("CLocker".equalsIgnoreCase(apkType)) {
				apkType = "1";
			}
			appTitle = getIntent().getStringExtra("app_title");
			// view_id defaults to 0 and folder_recommend to false when those extras are absent.
			viewId  = getIntent().getLongExtra("view_id",0);
			folderRecommend = getIntent().getBooleanExtra("folder_recommend",false);
			byte[] iconByteArray = (byte[])getIntent().getSerializableExtra("app_icon");
			if(iconByteArray != null){
				icon = BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.length);
			} 
			StringBuilder url = new StringBuilder("http://api.appstore.example/client/apk/get.do");
			File downloadDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + PicwallConstants.apkDir);
			// The file name is built from apkType, which comes from the intent.
			File apkFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + PicwallConstants.apkDir + File.separator + apkType + ".apk");
			// Canonical-path check: a type such as ../x resolves outside the download folder and
			// closes the activity before any request is made.
			if (!isInsideFolder(downloadDir, apkFile)) {
				finish();
				return;
			}
			// Example: type 1 in a locale with country US and language en gives
			// ?apkType=1&channel=10017&country=US&language=en, plus &version=N when a downloaded
			// APK exists.
			url.append("?apkType=" + apkType + "&channel=10017");
			// getCountry and getLanguage return empty strings rather than null for unset parts, so
			// these parameters can be sent empty.
			if (Locale.getDefault().getCountry() != null) {
				try {
					url.append("&country="
							+ URLEncoder.encode(Locale.getDefault().getCountry(), "UTF-8"));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (Locale.getDefault().getLanguage() != null) {
				try {
					url.append("&language="
							+ URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8"));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			// An existing APK's version code is appended only when positive; an archive that
			// cannot be parsed gives -1, so the parameter is left out.
			if (apkFile.exists()) {
				apkPath = apkFile.getAbsolutePath();
				PackageInfo info = getApplicationContext().getPackageManager()
						.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
				int versionCode = info != null ? info.versionCode : -1;
				if (versionCode > 0) {
					url.append("&version=" + versionCode);
				}
			}

			HttpGet request = new HttpGet(url.toString());
			Log.d("RecommendApp", "url:" + url.toString());
			ToastUtil.show(
					getApplicationContext(),
					R.string.action_getcontent_message, Toast.LENGTH_SHORT);
			
			// On Honeycomb and later, plain execute runs tasks one at a time, so the thread pool
			// executor is chosen; older versions use execute.
			if(SdkVersion.isHoneycombOrLater()){
				new RecommendAppLoadTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, request, apkType, appTitle);
			} else {
				new RecommendAppLoadTask(this).execute(request, apkType, appTitle);
			}
		}
		
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// Runs each time a managed dialog is shown; for dialog 1 it sets the positive button's
		// text color list again.
		switch (id) {
		case 1:
			Button okButton = (Button) dialog
					.findViewById(R.id.custom_alert_positive);
			okButton.setTextColor(getResources().getColorStateList(
					R.color.dailog_button_text_color));
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		Dialog dialog = null;
		// Once the activity is finishing or destroyed, null is returned and no dialog is built.
		boolean isError = this.isFinishing() || this.activityDestroyed;
		
		if (isError) {
			return dialog;
		}
		
		switch (id) {
		case 2:
			// The exit confirmation's positive, negative and dismiss listeners are all bound to
			// this activity.
			dialog = DeviceUtils.createConfirmDialog(RecommendAppActivity.this,
					R.string.alert_exit_title, R.string.alert_exit_message,
					new RecommendAppCloseListener(this), new RecommendAppDialogCloseListener(this));
			dialog.setOnDismissListener(new RecommendAppDismissListener(this));
			break;
		case 1:
			// args must carry the RecommendData under data; a null bundle or a missing entry
			// throws here.
			final RecommendData data = args.getParcelable("data");
			Map<String, String> values = new HashMap<String, String>();
			// A statistics report keyed by the app's md5 runs on the shared thread pool, so
			// building the dialog does not wait for it.
			values.put("app", data.md5);
			values.put("type", "8");
			values.put("source", "1");
			RecommendStatisticsTask callback = new RecommendStatisticsTask(RecommendAppActivity.this, values);
			ThreadPool.getInstance().execute(callback);
			MobclickAgent.onEvent(this, "recommend_download_dialog_show", appTitle);
			View content = inflater.inflate(R.layout.recommend_app_download_dialog, null);
			((ImageView) content.findViewById(R.id.app_icon))
					.setImageDrawable(new IconDrawable(icon));
			// The download-now button gets a listener bound to this data.
			View.OnClickListener listener = new CancelClickListener(RecommendAppActivity.this, data);
			content.findViewById(R.id.download_now_button).setOnClickListener(
					listener);
			((TextView) content.findViewById(R.id.app_name)).setText(appTitle);
			TextView sizeView = (TextView) content
					.findViewById(R.id.size_description);
			// size must be a decimal integer string such as 1048576, which is formatted for
			// display; anything else, including an empty size, leaves the text unset and is only
			// logged.
			try {
				sizeView.setText("" + DeviceUtils.formatFileSize((long) Integer.parseInt(data.size)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			((TextView) content.findViewById(R.id.recommend_reason))
					.setText(data.version);
			TextView description = (TextView) content
					.findViewById(R.id.recommend_text);
			// The scrolling movement method lets a long description scroll inside its text view.
			description.setMovementMethod(ScrollingMovementMethod.getInstance());
			description.setText(data.description);

			RecommendAppOkListener positiveListener = new RecommendAppOkListener(RecommendAppActivity.this, data);
			// The dialog is kept in the field as well as returned, so other code in the activity
			// can reach the download dialog.
			this.dialog = new ConfirmDialogBuilder(this)
					.setView(content)
					.setPositiveButton(R.string.install_btn_now,
							positiveListener).create();

			this.dialog.setOnDismissListener(new RecommendAppDismissFinishListener(this));
			dialog = this.dialog;
			break;
		case 3:
			// The not-finished warning has only a positive listener.
			dialog = DeviceUtils.createConfirmDialog(this, R.string.alerm_title,
					R.string.recommend_app_download_not_end_dialog,
					new RecommendAppCloseListener(this), null);

			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped so none reach the activity after destruction, and the flag
		// blocks any later dialog creation.
		handler.removeMessages(3);
		handler.removeMessages(1);
		handler.removeMessages(2);
		activityDestroyed = true;
		super.onDestroy();
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			// Canonical paths resolve .. segments and symbolic links, so /sd/apk/../x.apk becomes
			// /sd/x.apk and fails the prefix test.
			String base = folder.getCanonicalPath();
			String path = file.getCanonicalPath();
			// A trailing separator is added so that a sibling such as apk2 is not taken to be
			// inside apk.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	public static String fetchText(HttpGet request) {
		String result = null;
		try {
			
			HttpClient client = new DefaultHttpClient();
			// Connecting and reading each time out after 5000 ms.
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpResponse response = null;
			response = client.execute(request);
			// Only a 200 response yields a body, decoded as UTF-8; any other status returns null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The request is aborted in every case, which releases its connection.
			if (request != null) {
				request.abort();
			}
		}
		return result;
	}

}
