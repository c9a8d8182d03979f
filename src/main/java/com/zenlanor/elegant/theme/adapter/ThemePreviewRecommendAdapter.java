/*
 * Shows theme recommendations three per page, in left, center and right slots sized so that three
 * previews fill the screen width. The constructor computes one preview size and three margin sets
 * once, and every page reuses them. instantiateItem inflates a page, applies the sizes and binds
 * each filled slot through bindItem. bindItem tags the slot's cover view with its item, so onClick
 * can open that theme's preview and then finish the current activity.
 */
package com.zenlanor.elegant.theme.adapter;

import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.ConnectivityUtil;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import com.zenlanor.elegant.stats.Analytics;

public class ThemePreviewRecommendAdapter extends PagerAdapter implements
		View.OnClickListener {

	private Activity activity;
	private RelativeLayout.LayoutParams rightParams;
	private RelativeLayout.LayoutParams leftParams;
	private RelativeLayout.LayoutParams centerParams;
	/**
	 * Only replaced by setItems with a non-empty list, so it is never null and always holds the
	 * last non-empty list given.
	 */
	private List<ThemeInfoModel> items = new ArrayList<ThemeInfoModel>();

	public ThemePreviewRecommendAdapter(Activity activity) {
		this.activity = activity;

		// The density converts the dp gaps and margins below into pixels.
		float scale = ConnectivityUtil.getDensity(activity);
		int totalW = ScreenUtils.getScreenWidth(activity);
		// The 20 dp subtracted is the sum of the margins set below: 6 + 4 + 4 + 6. At 1080 px and
		// density 3, each preview is (1080 - 60) / 3 = 340 px wide and 340 * 384 / 224 ≈ 582 px
		// tall.
		float picW = (totalW - 20 * scale) / 3f;
		float picH = picW * 384f / 224f;
		int m = Math.round(6 * scale);
		leftParams = new RelativeLayout.LayoutParams((int) picW, (int) picH);
		leftParams.setMargins(m, 0, 0, 0);
		rightParams = new RelativeLayout.LayoutParams((int) picW, (int) picH);
		rightParams.setMargins(0, 0, m, 0);

		// m is reused for the center slot, which gets a 4 dp gap on each side.
		m = Math.round(4 * scale);
		centerParams = new RelativeLayout.LayoutParams((int) picW,
				(int) picH);
		centerParams.setMargins(m, 0, m, 0);
	}

	public final void setItems(List<ThemeInfoModel> items) {
		// A null or empty list is ignored without a refresh, leaving the current pages in place.
		if (items != null && !items.isEmpty()) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// A null container has nothing to remove the page from, so the call does nothing.
		if (container != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces every page to be rebuilt after notifyDataSetChanged, so setItems always redraws
		// from the new list.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		int count = items.size();
		if (count == 0) {
			return 0;
		} else if (count <= 3) {
			return 1;
		} else {
			// Three items per page, rounded up: 7 items give 7 / 3 + 1 = 3 pages and 6 give 2,
			// while one to three items give one page.
			int remainder = count % 3;
			return remainder > 0 ? count / 3 + 1 : count / 3;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = View.inflate(activity,
				R.layout.recommend_page, null);
		container.addView(itemView);

		View leftContainer = itemView.findViewById(R.id.recommend_left);
		ImageView leftImageView = (ImageView) leftContainer
				.findViewById(R.id.recommend_image);
		TextView leftTextView = (TextView) leftContainer
				.findViewById(R.id.recommend_title);
		// The image and cover in a slot share one LayoutParams object, so they get the same size
		// and margins; the cover view, not the image, gets the tag and click listener in bindItem.
		leftImageView.setLayoutParams(leftParams);
		View leftIcon = leftContainer.findViewById(R.id.recommend_cover);
		leftIcon.setLayoutParams(leftParams);

		View centerContainer = itemView.findViewById(R.id.recommend_center);
		ImageView centerImageView = (ImageView) centerContainer
				.findViewById(R.id.recommend_image);
		TextView centerTextView = (TextView) centerContainer
				.findViewById(R.id.recommend_title);
		centerImageView.setLayoutParams(centerParams);
		View centerIcon = centerContainer.findViewById(R.id.recommend_cover);
		centerIcon.setLayoutParams(centerParams);

		View rightContainer = itemView.findViewById(R.id.recommend_right);
		ImageView rightImageView = (ImageView) rightContainer
				.findViewById(R.id.recommend_image);
		TextView rightTextView = (TextView) rightContainer
				.findViewById(R.id.recommend_title);
		rightImageView.setLayoutParams(rightParams);
		View rightIcon = rightContainer.findViewById(R.id.recommend_cover);
		rightIcon.setLayoutParams(rightParams);

		// Page p shows items 3p, 3p+1 and 3p+2. With 7 items, page 2 binds index 6 on the left and
		// hides the center and right slots, because index 7 is past the end.
		position = position * 3;
		// The left slot is bound without a check, relying on every page index below getCount
		// having at least its first item.
		bindItem(leftIcon, leftTextView, leftImageView, position);
		int nextPos = position + 1;
		if (nextPos >= items.size()) {
			centerContainer.setVisibility(View.INVISIBLE);
			rightContainer.setVisibility(View.INVISIBLE);
		} else {
			centerContainer.setVisibility(View.VISIBLE);
			bindItem(centerIcon, centerTextView, centerImageView, nextPos);
			nextPos = nextPos + 1;
			if (nextPos >= items.size()) {
				rightContainer.setVisibility(View.INVISIBLE);
			} else {
				rightContainer.setVisibility(View.VISIBLE);
				bindItem(rightIcon, rightTextView, rightImageView, nextPos);
			}
		}
		return itemView;
	}

	private void bindItem(View container, TextView titleView,
			ImageView imageView, int position) {
		// position is always below items.size() here, because instantiateItem checks each slot
		// against the size before binding it.
		ThemeInfoModel item = items
				.get(position);
		container.setTag(item);
		container.setOnClickListener(this);

		titleView.setText(item.title);
		// All three LayoutParams share the same width and height, so leftParams gives the right
		// target size for any slot.
		DataManager.getInstance().loadImage(item, (RecyclingImageView) imageView,
				R.drawable.theme_default_preview, 0, leftParams.width,
				leftParams.height);
	}

	@Override
	public void onClick(View v) {
		// The tag holds the item set by bindItem. Finishing after starting the preview means going
		// back leaves this screen behind.
		Analytics.onEvent("elegant_click_theme_recommend");
		Bundle b = new Bundle();
		ThemeInfoModel item = (ThemeInfoModel) v.getTag();
		b.putParcelable("theme_info", item);
		b.putString("title", item.title);
		Intent i = new Intent(activity, ThemePreviewDetailActivity.class);
		i.putExtras(b);
		activity.startActivity(i);
		activity.finish();

	}
}
