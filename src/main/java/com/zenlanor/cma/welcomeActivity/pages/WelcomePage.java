/*
 * Builds one welcome page by inflating a shared layout into itself, binding its views, then
 * loading background, picture and text bitmaps scaled to the screen height. Each setup method
 * configures one page variant. Later pages hide their container until animateIn plays an
 * animation, and some replace the content area with an inflated item holding an icon, title and
 * description. Whatsnews calls one setup method per instance, and each one inflates the layout
 * into the page. releaseBitmaps recycles the drawables loaded here.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public final class WelcomePage extends WelcomeBasePage {

	private LinearLayout bgLayout;
	private LinearLayout img1Layout;
	private LinearLayout contentLayout;
	private RelativeLayout itemLayout;
	private BitmapDrawable img1Drawable;
	private BitmapDrawable img2Drawable;
	private BitmapDrawable img3Drawable;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private BitmapDrawable bgDrawable;
	/**
	 * Screen height in pixels at which images show at their decoded size; fitImageHeight scales by
	 * heightPixels divided by this value.
	 */
	private float referenceHeight = 1280;

	public WelcomePage(Context context) {
		super(context);
	}

	@Override
	public void releaseBitmaps() {
		recycleBitmap(bgDrawable);
		recycleBitmap(img1Drawable);
		recycleBitmap(img2Drawable);
		recycleBitmap(img3Drawable);
	}

	private void recycleBitmap(BitmapDrawable drawable) {
		if (drawable != null) {
			Bitmap bitmap = drawable.getBitmap();
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Looks up views from the inflated layout. img3 is not bound here; each setup method finds it
	 * separately.
	 */
	private void bindViews(View view) {
		bgLayout = (LinearLayout) view.findViewById(R.id.root);
		img1Layout = (LinearLayout) view.findViewById(R.id.img1Layout);
		container = (LinearLayout) view.findViewById(R.id.container);
		itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
		contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
		img1 = (ImageView) view.findViewById(R.id.img1);
		img2 = (ImageView) view.findViewById(R.id.img2);
	}

	/**
	 * The parameters img1 and img2 shadow the ImageView fields, hence this.img1 and this.img2
	 * below. A failure on the background is caught on its own so the foreground images still load.
	 * An OutOfMemoryError skips the remaining loads, but both parents are still resized from
	 * resource bounds. The casts require bitmap resources.
	 */
	private void setupImages(int bg, int img1, int img2) {
		try {
			View root = bgLayout;
			try {
				bgDrawable = (BitmapDrawable) getResources().getDrawable(bg);
				root.setBackgroundDrawable(bgDrawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			img1Drawable = (BitmapDrawable) context.getResources().getDrawable(
					img1);
			this.img1.setImageDrawable(img1Drawable);

			img2Drawable = (BitmapDrawable) context.getResources().getDrawable(
					img2);
			this.img2.setImageDrawable(img2Drawable);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		fitImageHeight(img1Layout, img1);
		fitImageHeight(container, img2);
	}

	/**
	 * First page: no animation is loaded, so the container stays visible and animateIn does
	 * nothing for it.
	 */
	public void setupPageOne() {
		bindViews(LayoutInflater.from(context).inflate(
				R.layout.activity_whatsnews_iter, this));
		setupImages(R.drawable.welcome_bg_pic_1, R.drawable.welcome_pic_1,
				R.drawable.welcome_text_1);
	}

	public void setupPageTwo() {
		bindViews(LayoutInflater.from(context).inflate(
				R.layout.activity_whatsnews_iter, this));

		// Needs container from bindViews. The container stays hidden until animateIn starts the
		// animation loaded here.
		hideContent();
		setupImages(R.drawable.welcome_bg_pic_2, R.drawable.welcome_pic_2,
				R.drawable.welcome_text_2);

		// Drops the layout's default content and inserts the item layout instead, centred, with a
		// bottom margin taken from dimens.
		contentLayout.removeAllViews();
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_layout_three, null);

		// 添加中间间距
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.setMargins(0, 0, 0,
				context.getResources()
						.getDimensionPixelSize(R.dimen.width_1080));
		itemView.setLayoutParams(layoutParams);

		contentLayout.addView(itemView);

		// Looks the icon up inside the newly inflated item view.
		img3 = (ImageView) itemView.findViewById(R.id.itemLayout)
				.findViewById(R.id.item_img);
		img3Drawable = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.welcome_button_page);
		img3.setImageDrawable(img3Drawable);
		contentView = (RelativeLayout) itemView.findViewById(R.id.itemLayout);

		titleView = (TextView) contentView.findViewById(R.id.item_title);
		subtitleView = (TextView) contentView.findViewById(R.id.content);

		titleView.setText(getResources().getString(R.string.welcome_item_title1));
		subtitleView
				.setText(getResources().getString(R.string.welcome_item_des1));
	}

	public void setupPageThree() {
		View rootView = LayoutInflater.from(context).inflate(R.layout.activity_whatsnews_iter, this);
		bindViews(rootView);
		hideContent();
		setupImages(R.drawable.welcome_bg_pic_3, R.drawable.welcome_pic_3,
				R.drawable.welcome_text_3);
		// Unlike setupPageTwo, this page keeps the layout's own content area, so the icon and
		// texts come from the bound itemLayout.
		img3 = (ImageView) itemLayout.findViewById(R.id.item_img);
		img3Drawable = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.welcome_page_lock);
		img3.setImageDrawable(img3Drawable);

		contentView = (RelativeLayout) rootView.findViewById(R.id.itemLayout);

		titleView = (TextView) contentView.findViewById(R.id.item_title);
		subtitleView = (TextView) contentView.findViewById(R.id.content);

		titleView.setText(getResources()
				.getString(R.string.welcome_layer_title2));
		subtitleView.setText(getResources().getString(
				R.string.welcome_layer_des2));

	}

	public void setupAgreementPage() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.activity_whatsnews_iter, this);
		bindViews(rootView);
		hideContent();
		setupImages(R.drawable.welcome_bg_pic_4, R.drawable.welcome_pic_4,
				R.drawable.welcome_text_4);

		// Replaces the content area with the clause item, stretched to full width.
		contentLayout.removeAllViews();
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_layout_clause, null);

		// 添加中间间距
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		itemView.setLayoutParams(layoutParams);

		// Margins set after setLayoutParams still apply, because the same params object is changed
		// before addView.
		layoutParams.setMargins(0, 0, 0,
				context.getResources().getDimensionPixelSize(R.dimen.width_1128));
		contentLayout.addView(itemView);

		// The checkbox is looked up from the page root. A box already checked sets the shared
		// flag, but an unchecked one leaves any earlier value in place.
		CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
		if (checkBox.isChecked()) {
			agreed = true;
		}
		checkBox.setOnCheckedChangeListener(new AgreeCheckListener(this));

		img3 = (ImageView) itemView.findViewById(R.id.itemLayout).findViewById(
				R.id.item_img);
		img3Drawable = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.welcome_button_lock);
		img3.setImageDrawable(img3Drawable);
		contentView = (RelativeLayout) itemView.findViewById(R.id.itemLayout);

		titleView = (TextView) contentView.findViewById(R.id.item_title);
		subtitleView = (TextView) contentView.findViewById(R.id.content);

		titleView.setText(getResources().getString(R.string.clause_alone_item1));
		subtitleView.setText(getResources().getString(R.string.clause_alone_item2));

	}

	public void setupFinalPage() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.activity_whatsnews_iter, this);

		bindViews(rootView);

		// The final page uses a different entrance animation and hides its container directly
		// rather than through hideContent.
		animation = AnimationUtils.loadAnimation(context,
				R.anim.welcome_jump_in);
		container.setVisibility(View.INVISIBLE);

		setupImages(R.drawable.welcome_bg_pic_5, R.drawable.welcome_pic_5,
				R.drawable.welcome_text_5);
		contentLayout.removeAllViews();
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_layout_four, null);

		// 添加中间间距
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		itemView.setLayoutParams(layoutParams);

		layoutParams.setMargins(0, 0, 0,
				context.getResources().getDimensionPixelSize(R.dimen.width_1091));
		contentLayout.addView(itemView);

		// The continue button finishes the activity, returning result 1 if the agreement flag is
		// set.
		itemView.findViewById(R.id.btn_continue).setOnClickListener(
				new ContinueClickListener(this));
	}

	/**
	 * Sizes the image's parent from the resource's pixel bounds without decoding pixels
	 * (inJustDecodeBounds). Example: a 1920-pixel-high screen gives scale 1.5, so a 400x200 image
	 * yields height 300 and width 300/200*400 = 600. The parent's existing layout params must be
	 * RelativeLayout params; only their margins are copied, and the new params centre it
	 * horizontally.
	 */
	private void fitImageHeight(View imageParentView, int id) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int bitHeight = dm.heightPixels;

		float scale = bitHeight / referenceHeight;

		Resources resources = this.getResources();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(resources, id, options);
		Point p = new Point(options.outWidth, options.outHeight);

		int height = (int) (scale * p.y);
		int width = (int) (((float) height / p.y) * p.x);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageParentView
				.getLayoutParams();

		RelativeLayout.LayoutParams parentlayoutParams = new RelativeLayout.LayoutParams(
				width, height);
		parentlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		parentlayoutParams.setMargins(params.leftMargin, params.topMargin,
				params.rightMargin, params.bottomMargin);
		imageParentView.setLayoutParams(parentlayoutParams);
	}

	/**
	 * Loads the out animation and hides the container; bindViews must have set container first.
	 */
	private void hideContent() {
		animation = AnimationUtils.loadAnimation(context,
				R.anim.welcome_father_jump_out);
		container.setVisibility(View.INVISIBLE);
	}

}
