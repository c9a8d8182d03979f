/*
 * Shows the wallpaper list in a ListView with a header row, filled by WallpaperLoader and reloaded
 * when the state behind getStateUri changes. A long click turns on edit marks; the back key, a
 * tap, or a click on the list or an item turns them off. Apply buttons set the wallpaper at their
 * tagged index, a wallpaper item opens WallPaperBrowseActivity with the whole list, and the result
 * scrolls the list back. Unless started with isFromElegant, the activity holds a DataManager
 * reference from onCreate to onDestroy.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.loader.WallpaperLoader;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.adapter.WallPaperAdapter;

import java.util.List;

@SuppressWarnings({ "unchecked" })
public class WallPaperNativeActivity extends StateActivity implements LoaderManager.LoaderCallbacks,
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

	private ListView listView;
	private WallPaperAdapter adapter;
	private GestureDetector gestureDetector;
	// Whether edit marks show; every path that changes it also tells the adapter and refreshes the
	// list.
	private boolean editMode = false;
	// Read from the isFromElegant extra; it decides whether this activity adds and later drops a
	// DataManager reference.
	protected boolean fromElegant = false;

    public void onLoadFinished(Loader loader, Object data) {
        List temp = (List) data;
        adapter.setItems(temp);
    }

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.D);
		DataManager.getInstance().setContext(getApplicationContext());

		findViewById(R.id.R).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.bH);
		// The header takes list position 0, which the scroll in onActivityResult steps over.
		listView.addHeaderView(View.inflate(this, R.layout.E, null));
		// Touches on the list go to the gesture detector so that a tap can leave edit mode.
		listView.setOnTouchListener(this);

		findViewById(R.id.bI).setOnClickListener(this);

		findViewById(R.id.bJ).setOnClickListener(this);

		findViewById(R.id.P).setOnClickListener(this);

		//设置工具栏标题
		TextView title = (TextView) findViewById(R.id.bE);
		title.setText(getString(R.string.U));

		gestureDetector = new GestureDetector(getApplicationContext(), this);

		adapter = new WallPaperAdapter(this);
		listView.setAdapter(adapter);

		// Loader id 785 is reused by restartLoader in onStateChanged, so the two must stay equal.
		getSupportLoaderManager().initLoader(785, null, this);

		FeatureUtil.updateActivityState(this);

		fromElegant = getIntent().getBooleanExtra("isFromElegant", false);

		// Paired with the decrement in onDestroy under the same test, so the count stays balanced.
		if (!fromElegant) {
			DataManager.getInstance().updateRefCount(true);
		}
	}

	@Override
	public final Uri getStateUri() {
		return DataManager.getInstance().getPreferences(getApplicationContext()).buildUri(true, 564);
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back leaves edit mode first and is consumed; only outside edit mode does it reach the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && editMode) {
			editMode = false;
			adapter.setShowEditMarks(editMode);
			adapter.notifyDataSetChanged();
			flag = true;
		} else {
			FeatureUtil.updateActivityState(this);
			flag = super.onKeyDown(keyCode, event);

		}
		return flag;
	}

    protected void onDestroy() {
		super.onDestroy();

		if (!fromElegant) {
			DataManager.getInstance().updateRefCount(false);
		}
	}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 330 && resultCode == 331) {
			
			// A missing position defaults to -1, which skips the scroll.
			int pos = data.getIntExtra("position", -1);
			if (pos != -1) {
				// Maps the returned item index to a list position past the header: pos 0 gives 1,
				// pos 1 and 2 give 2, pos 3 gives 3.
				listView.smoothScrollToPosition((pos + 2) / 2 + (pos + 2) % 2);
			}
		}
	}

	public void onClick(View view) {

		if (view.getId() == R.id.P) {
			FeatureUtil.updateActivityState(this);
			finish();
		} else if (view.getId() == R.id.bI) {
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), getText(R.string.c)));
		} else if (view.getId() == R.id.bJ) {
			FeatureUtil.updateActivityState(this);
			finish();
			startActivity(new Intent(this, WallPaperMainActivity.class));
		} else if (view.getId() == R.id.ax || view.getId() == R.id.X) {
			// Apply buttons carry an Integer item index as their tag; an index at or beyond the
			// item count is ignored.
			int tag = ((Integer) (view.getTag())).intValue();
			if (tag < adapter.getItems().size()) {
				WallPaperUnit unit = adapter.getItems().get(tag);
				if (unit != null) {
					// Marks the index as applied in the adapter before storing, reporting and
					// hashing the wallpaper.
					adapter.setAppliedPosition(tag);
					ThemeDataStore.updateWallpaper(this, unit);
					ConnectivityUtil.reportWallpaper(getApplicationContext(), unit);
					// Stores the MD5 hash (Md5Hash) of the url. DownloadCallback
					// compares download tags against this same form.
					FeatureUtil.saveAppliedWallpaper(getApplicationContext(), new Md5Hash(unit.path).getHash());
					DataManager.getInstance().showToast(R.string.f);
				}
			}

		} else if (view.getId() == R.id.bH) {
			if (editMode) {
				editMode = false;
				adapter.setShowEditMarks(editMode);
				adapter.notifyDataSetChanged();
			}
		} else {

			if (editMode) {
				editMode = false;
				adapter.setShowEditMarks(editMode);
				adapter.notifyDataSetChanged();
			} else {
				// Items carry their WallPaperUnit as tag; any other view clicked here does nothing
				// outside edit mode.
				Object viewObj = view.getTag();
				if (viewObj != null && viewObj instanceof WallPaperUnit) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					WallPaperUnit unit = (WallPaperUnit) viewObj;
					//将当前的要展示的项传递过去
					bundle.putParcelable("single", unit);
					//同时将整个列表的数据传递过去
					bundle.putParcelableArrayList("all", adapter.getItems());
					// The browse activity receives the tapped unit, the full list and type 4;
					// request code 330 matches the check in onActivityResult.
					bundle.putInt("type", 4);
					intent.putExtras(bundle);
					intent.setClass(this, WallPaperBrowseActivity.class);
					startActivityForResult(intent, 330);

				}
			}
		}
	}

	public boolean onLongClick(View view) {
		editMode = true;
		adapter.setShowEditMarks(editMode);
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public final void onStateChanged() {
        getSupportLoaderManager().restartLoader(785, null, this);
	}

	public boolean onTouch(View view, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public boolean onDown(MotionEvent event) {
		return false;
	}

	public void onShowPress(MotionEvent event) {

	}

	public boolean onSingleTapUp(MotionEvent event) {

		// A single tap anywhere on the list clears edit mode and reports the tap as handled.
		if (editMode) {
			editMode = false;
			adapter.setShowEditMarks(editMode);
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	public boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent event) {
	}

	public boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
		return false;
	}

    public Loader<List<WallPaperUnit>> onCreateLoader(int id, Bundle args) {
		return new WallpaperLoader(this);
	}

	public void onLoaderReset(Loader loader) {
	}

}
