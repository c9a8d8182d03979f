/*
 * Pages theme picks two at a time, with a left and a right image on each page. instantiateItem
 * inflates a page and binds slots index*2 and index*2+1, counted from the end of the list, tagging
 * each image with its item. onClick reads that tag back and opens either the theme preview or the
 * subject screen for result 291. setItems swaps in a new list, and every page is then rebuilt
 * because getItemPosition reports POSITION_NONE.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlanor.elegant.DrawableRes;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeItemModel;

import java.util.ArrayList;
import java.util.List;
import com.zenlanor.elegant.stats.Analytics;

public class ThemePicksHeaderAdapter extends PagerAdapter implements View.OnClickListener
{
  private Activity activity;

  private List<ThemeItemModel> items = new ArrayList<ThemeItemModel>();

  public ThemePicksHeaderAdapter(Activity activity) {
    this.activity = activity;
  }

  /**
   * Slots count backwards. With four items, slot 0 shows items[3] and slot 3 shows items[0]. An
   * empty list leaves the tag null and skips loading the image.
   */
  private void bindThemeItem(ImageView image, int index)
  {
    image.setOnClickListener(this);
    ThemeItemModel item = null;
    int sz = items.size();
    // items are taken from the end of the list
    if (sz != 0) {
      item = items.get(items.size() - 1 - index);
    }
    image.setTag(item);
    if (item != null)
      ThemeManager.getInstance().loadThemeItemImage(item, image, DrawableRes.theme_placeholder, 0, image.getWidth(), image.getHeight());
  }

  public List<ThemeItemModel> getItems()
  {
    return items;
  }

  public void setItems(List<ThemeItemModel> items)
  {
    // Keeps the caller's list itself rather than a copy, which is the same instance that getItems
    // hands out.
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public void destroyItem(ViewGroup container, int index, Object object)
  {
    container.removeView((View)object);
  }

  @Override
  public int getCount()
  {
    // Two items per page, rounded down, with at least one page. For example, 2 items give 1 page,
    // 6 give 3, and 7 also give 3, which binds slots 0 to 5.
    return items == null||items.size()<=2?1:items.size()/2;
  }

  @Override
  public int getItemPosition(Object object)
  {
    // POSITION_NONE: pages are recreated on every data change
    return -2;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int index)
  {
    int layout = LayoutRes.theme_picks_header_item;
    View view =View.inflate(activity,layout,null);
    container.addView(view);

    // With fewer than two items, the images stay unbound and get no click listener, so onClick
    // only sees images whose tag holds an item.
    if (items.size() >=2) { 
      ImageView leftImage = (ImageView)view.findViewById(IdRes.picks_left_image);
      bindThemeItem(leftImage, index * 2);
      ImageView rightImage = (ImageView)view.findViewById(IdRes.picks_right_image);
      bindThemeItem(rightImage, index * 2 + 1);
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
    int id = v.getId();
    if ((id == IdRes.picks_left_image) || (id == IdRes.picks_right_image)) {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      ThemeItemModel item = (ThemeItemModel)v.getTag();
      ThemeInfoModel theme = item.theme;
      // An item that carries a theme opens its preview. Otherwise it is opened as a subject by
      // targetId, with fragment type 64.
      if (theme != null) {
        bundle.putString("title", theme.title);
        bundle.putParcelable("theme_info", theme);
        intent.setClass(activity, ThemePreviewDetailActivity.class);
      } else {
        bundle.putString("title", item.title);
        bundle.putString("id", item.targetId);
        bundle.putString("description", item.description);
        bundle.putInt("frgment_type", 64);
        intent.setClass(activity, ThemeSubjectDtailActivity.class);      
        Analytics.logEvent("elegant_click_theme_subject");
      }
      intent.putExtras(bundle);
      activity.startActivityForResult(intent, 291);
    }
  }
}
