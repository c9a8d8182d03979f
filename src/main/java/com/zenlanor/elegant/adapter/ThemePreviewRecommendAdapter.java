/*
 * Pages recommended themes three at a time, in left, center and right slots. The constructor sizes
 * all three thumbnails from the screen width once, and instantiateItem applies those sizes to each
 * page. It binds as many of the three slots as the list still has and hides the rest. Clicking a
 * slot opens that theme's preview and closes the current activity.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.DrawableRes;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import com.zenlanor.elegant.stats.Analytics;

public class ThemePreviewRecommendAdapter extends PagerAdapter implements View.OnClickListener{
  private Activity activity;

  /**
   * Stays at its last non-empty value, because setInfos ignores null or empty lists.
   */
  private List<ThemeInfoModel> infos = new ArrayList<ThemeInfoModel>();

  private RelativeLayout.LayoutParams centerParams;
  private RelativeLayout.LayoutParams leftParams;
  private RelativeLayout.LayoutParams rightParams;

  public ThemePreviewRecommendAdapter(Activity activity) {
    this.activity = activity;

    // The 20dp subtracted equals the four margins (6 + 4 + 4 + 6). For example, at width 1080 px
    // and density 3, width is (1080 - 60) / 3 = 340 and height is 340 * 384 / 224 ≈ 582.9, cast to
    // 582.
    float screenD=CountryUtils.getScreenDensity(activity);
    // three thumbnails per page with a 224:384 aspect ratio
    float width = (ScreenUtils.getScreenWidth(activity) -20* screenD) / 3;
    float height= width * 384 / 224;

    // Outer slots get 6dp on their screen edge and the center slot gets 4dp on both sides, which
    // is 18 px and 12 px at density 3.
    int padding = Math.round(6 * screenD);
    leftParams = new RelativeLayout.LayoutParams((int) width, (int) height);
    leftParams.setMargins(padding, 0, 0, 0);
    rightParams= new RelativeLayout.LayoutParams((int) width, (int) height);
    rightParams.setMargins(0, 0, padding, 0);
    padding = Math.round(screenD * 4 );
    centerParams = new RelativeLayout.LayoutParams((int) width, (int) height);
    centerParams.setMargins(padding, 0, padding, 0);
  }

  /**
   * image is the cover view, which receives the tag and click listener, while iv receives the
   * picture. All three slots share one size, so leftParams supplies the load dimensions.
   */
  private void bindInfo(View image, TextView text, ImageView iv,int i)
  {
    ThemeInfoModel info = infos.get(i);
    image.setTag(info);
    image.setOnClickListener(this);
    text.setText(info.title);
    ThemeManager.getInstance().loadThemeImage(info, iv, DrawableRes.theme_placeholder, 0, leftParams.width, leftParams.height);
  }

  public void setInfos(List<ThemeInfoModel> infos)
  {
    if (infos ==null||infos.isEmpty()) {
      return;
    }
    this.infos = infos;
    notifyDataSetChanged();
  }


  @Override
  public void destroyItem(ViewGroup container, int i, Object object)
  {
    if (container!=null) {
      // Removes the page's own view, since page positions do not match child indexes in the
      // container.
      container.removeView((View) object);
    }
  }

  @Override
  public int getCount()
  {
    // Rounds count / 3 up, giving for example 7 items → 3 pages and 3 items → 1 page.
    int count = infos.size();
    if (count == 0)
      return 0;
    if (count <= 3)
      return 1;
    return count % 3 > 0 ? count / 3 + 1 : count / 3;
  }

  @Override
  public int getItemPosition(Object object)
  {
    // POSITION_NONE: pages are recreated on every data change
    return -2;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    int layout = LayoutRes.theme_preview_recommend_item;
    View view =View.inflate(activity,layout,null);
    container.addView(view);

    View leftInfo = view.findViewById(IdRes.recommend_left);
    ImageView leftImage = (ImageView)leftInfo.findViewById(IdRes.recommend_image);
    TextView leftText = (TextView)leftInfo.findViewById(IdRes.recommend_title);

    leftImage.setLayoutParams(leftParams);
    View leftThemeImage = leftInfo.findViewById(IdRes.recommend_image_cover);
    leftThemeImage.setLayoutParams(leftParams);

    View centerInfo = view.findViewById(IdRes.recommend_center);
    ImageView centerImage = (ImageView)centerInfo.findViewById(IdRes.recommend_image);
    TextView centerText = (TextView)centerInfo.findViewById(IdRes.recommend_title);
    centerImage.setLayoutParams(centerParams);
    View centerThemeImage = centerInfo.findViewById(IdRes.recommend_image_cover);
    centerThemeImage.setLayoutParams(centerParams);

    View rightInfo = view.findViewById(IdRes.recommend_right);
    ImageView rightImage = (ImageView)rightInfo.findViewById(IdRes.recommend_image);
    TextView rightText = (TextView)rightInfo.findViewById(IdRes.recommend_title);
    rightImage.setLayoutParams(rightParams);
    View rightThemeImage = rightInfo.findViewById(IdRes.recommend_image_cover);
    rightThemeImage.setLayoutParams(rightParams);

    // Left is always bound because getCount rounds up, so start stays below the size. On page 2 of
    // 7 items, start 6 binds the left slot, then 7 hides center and right.
    int start = position * 3;
    bindInfo(leftThemeImage,leftText,leftImage,start);
    start=start+1;
    if(start>=infos.size()){
      centerInfo.setVisibility(View.INVISIBLE);
      rightInfo.setVisibility(View.INVISIBLE);
    }else {
      centerInfo.setVisibility(View.VISIBLE);
      bindInfo(centerThemeImage,centerText,centerImage,start);
      start=start+1;
      if(start>=infos.size()){
        rightInfo.setVisibility(View.INVISIBLE);
      }else {
        rightInfo.setVisibility(View.VISIBLE);
        bindInfo(rightThemeImage,rightText,rightImage,start);
      }
    }

    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object arg1)
  {
    return view == arg1;
  }

  @Override
  public void onClick(View v)
  {
    Analytics.logEvent("elegant_click_theme_recommend");
    
    Bundle bundle = new Bundle();
    ThemeInfoModel info = (ThemeInfoModel)v.getTag();
    bundle.putParcelable("theme_info", info);
    bundle.putString("title", info.title);
    Intent rIntent = new Intent(activity, ThemePreviewDetailActivity.class);
    rIntent.putExtras(bundle);
    activity.startActivityForResult(rIntent, 291);
    // Finishing after the launch replaces the current preview with the chosen one instead of
    // stacking it.
    activity.finish();
  }
}
