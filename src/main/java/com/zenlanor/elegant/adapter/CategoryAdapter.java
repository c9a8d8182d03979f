/*
 * Shows theme categories two to a row in a list. The constructor sizes both cells and their
 * preview images from the screen width, getCount reports rows, and getView maps row p to items 2p
 * and 2p+1, binding each through bindCell. Cell backgrounds cycle through ten drawables by item
 * index. Each bound cell carries its model as the view tag, so onClick can read it back, log an
 * analytics event and open ThemeDetailsActivity for a result.
 */
package com.zenlanor.elegant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.AnimRes;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.DrawableRes;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.model.CategoryItemModel;
import com.zenlanor.elegant.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 主题分类数据适配器
 */
public final class CategoryAdapter extends ItemListAdapter<CategoryItemModel> implements
        View.OnClickListener {

    /**
     * Used to inflate rows and load animations. It also starts the details screen for a result, so
     * that result returns to this activity.
     */
    private Activity activity;

    private LinearLayout.LayoutParams leftParams = null;

    private LinearLayout.LayoutParams rightParams = null;

    /**
     * Shared by the left and right preview images; bindCell also passes its width and height as
     * the requested image size.
     */
    private RelativeLayout.LayoutParams imageParams = null;

    /**
     * 背景图资源ID
     */
    private int[] bgResIds = {
            DrawableRes.categoryBg1, DrawableRes.categoryBg2, DrawableRes.categoryBg3,
            DrawableRes.categoryBg4, DrawableRes.categoryBg5, DrawableRes.categoryBg6,
            DrawableRes.categoryBg7, DrawableRes.categoryBg8, DrawableRes.categoryBg9,
            DrawableRes.categoryBg10};

    /**
     * 构造方法
     * 
     * @param activity Activity实例
     */
    public CategoryAdapter(Activity activity) {
        this.activity = activity;

        float width = ScreenUtils.getScreenWidth(activity);
        // Takes 32 * density / 2 off the screen width, then halves it for one cell. With a
        // 1080-pixel screen at density 3 that is 1080 - 48 = 1032, then 516.
        width -= 32 * CountryUtils.getScreenDensity(activity) / 2;
        width /= 2;
        // Keeps a 344:180 cell ratio, so 516 gives a height of 270; the image below gets 152/344
        // of the width, 228 pixels.
        int height = (int) (180 * (float) width / 344);
        float density = CountryUtils.getScreenDensity(activity);

        leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        leftParams.weight = 1.0f;
        // Two-unit inner margins on each cell leave a four-unit gap between them, and the
        // four-unit bottom margin spaces the rows.
        leftParams.setMargins(0, 0, (int) (2 * density), (int) (4 * density));

        rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        rightParams.weight = 1.0f;
        rightParams.setMargins((int) (2 * density), 0, 0, (int) (4 * density));

        imageParams = new RelativeLayout.LayoutParams((int) (152 * (float) width / 344), height);
    }

    @Override
    public void setItems(List<CategoryItemModel> _items) {
        if (_items == null || _items.isEmpty()) {
            return;
        }
        // Appends rather than replaces, skipping any item already present by equals, so reloading
        // the same data adds nothing. Null or empty input returns without notifying.
        for (CategoryItemModel model : _items) {
            if (!items.contains(model)) {
                items.add(model);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each row holds two items, so this is the size halved and rounded up: 5 items give 3
        // rows, 4 give 2.
        if (items == null || items.isEmpty()) {
            return 0;
        } else if (items.size() <= 2) {
            return 1;
        }
        return items.size() % 2 > 0 ? items.size() / 2 + 1 : items.size() / 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        // Only a freshly inflated row gets the holder lookup, layout params and entrance
        // animation; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = View.inflate(activity, LayoutRes.categoryItemLayout, null);

            Animation anim =
                    AnimationUtils.loadAnimation(activity, AnimRes.categoryItemAnim);
            convertView.setAnimation(anim);

            holder.cellLayout = (RelativeLayout) convertView.findViewById(IdRes.cellLayout);
            holder.image = (ImageView) convertView.findViewById(IdRes.image);
            holder.title = (TextView) convertView.findViewById(IdRes.title);
            holder.subtitle = (TextView) convertView.findViewById(IdRes.subtitle);

            holder.cell2Layout = (RelativeLayout) convertView.findViewById(IdRes.cell2Layout);
            holder.image2 = (ImageView) convertView.findViewById(IdRes.image2);
            holder.title2 = (TextView) convertView.findViewById(IdRes.title2);
            holder.subtitle2 = (TextView) convertView.findViewById(IdRes.subtitle2);

            holder.cellLayout.setLayoutParams(leftParams);
            holder.image.setLayoutParams(imageParams);
            holder.cell2Layout.setLayoutParams(rightParams);
            holder.image2.setLayoutParams(imageParams);

            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Turns the row index into its left item's index; row 2 binds items 4 and 5.
        position = position * 2;
        holder.cellLayout.setBackgroundResource(getBackgroundRes(position));
        bindCell(holder.cellLayout, holder.title, holder.subtitle, holder.image, position);

        position++;
        // With an odd count the last row has no right item. INVISIBLE keeps its space so the left
        // cell stays half width. VISIBLE must be set again otherwise, because a recycled row may
        // have hidden it.
        if (position >= items.size()) {
            holder.cell2Layout.setVisibility(View.INVISIBLE);
        } else {
            holder.cell2Layout.setVisibility(View.VISIBLE);
            holder.cell2Layout.setBackgroundResource(getBackgroundRes(position));
            bindCell(holder.cell2Layout, holder.title2, holder.subtitle2, holder.image2, position);
        }

        return convertView;
    }

    /**
     * 获得当前循环位置的背景资源ID
     * 
     * @param position 位置
     * @return 背景图资源ID
     */
    private int getBackgroundRes(int position) {
        // Reduces the position modulo ten by repeated subtraction: 23 becomes 13, then 3, giving
        // categoryBg4.
        while (true) {
            if (position < bgResIds.length) {
                return bgResIds[position];
            }
            position -= bgResIds.length;
        }
    }

    /**
     * 绑定数据项表现层，并添加事件监听
     * 
     * @param cellLayout 数据项容器
     * @param titleText 标题文本
     * @param subtitleText 描述文本
     * @param image 图片
     * @param index 位置索引
     */
    private void bindCell(RelativeLayout cellLayout, TextView titleText, TextView subtitleText,
            ImageView image, int index) {

        CategoryItemModel model = items.get(index);
        // The tag lets onClick recover which category was tapped.
        cellLayout.setOnClickListener(this);
        cellLayout.setTag(model);

        titleText.setText(model.name);

        String description = model.description;
        // The VISIBLE branch matters because a recycled row may carry a hidden subtitle.
        if (TextUtils.isEmpty(description)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(description);
        }

        ThemeManager.getInstance().loadThemeImage(model, image, DrawableRes.categoryPlaceholder,
                DrawableRes.categoryError, imageParams.width, imageParams.height);
    }

    @Override
    public void onClick(View view) {
        CategoryItemModel model = (CategoryItemModel) view.getTag();
        // Views with no model tag are ignored. A null name skips only the analytics event; the
        // details screen still opens.
        if (model != null) {
            String name = model.name;
            if (name != null) {
                MobclickAgent.onEvent(ThemeManager.getInstance().getContext(),
                        "elegant_click_theme_category_count", name);
            }
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("title", model.name);
            // The category's type, not its name, goes under the id key.
            bundle.putString("id", model.type);

            bundle.putString("description", model.description);
            bundle.putInt("requestType", 4);
            bundle.putInt("frgment_type", 32);
            Intent entry = new Intent(activity, ThemeDetailsActivity.class);
            entry.putExtras(bundle);
            activity.startActivityForResult(entry, 291);
        }
    }
}
