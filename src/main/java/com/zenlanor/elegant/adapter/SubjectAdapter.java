/*
 * Lists subjects one per row, each with a title, a description and a preview image. The
 * constructor derives the image size once from the screen width. setItems adds new subjects and
 * notifies the list, and getView binds each row through a SubjectViewHolder kept in its tag.
 */
package com.zenlanor.elegant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.DrawableRes;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.SubjectInfoModel;
import com.zenlanor.elegant.util.ScreenUtils;

import java.util.List;

/**
 * 主题列表数据适配器
 */
public final class SubjectAdapter extends ItemListAdapter<SubjectInfoModel> {

    private Context context;

    private LinearLayout.LayoutParams itemParams;

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public SubjectAdapter(Context context) {
        super();
        this.context = context;

        float width = ScreenUtils.getScreenWidth(context);
        // Subtracts 24 * density / 2 from the screen width and keeps a 696:204 ratio for the
        // height. For a 1080-pixel screen at density 3 that is 1044 wide and 306 high.
        width -= 24 * CountryUtils.getScreenDensity(context) / 2;
        int height = (int) (204 * width / 696);
        // The image width follows a 344:204 ratio to that height, 516 pixels in the example, with
        // a one-pixel margin on each side.
        itemParams = new LinearLayout.LayoutParams(344 * height / 204, height);
        itemParams.setMargins(1, 1, 1, 1);
    }

    /**
     * 根据索引值位置获得主题数据
     * 
     * @param position 位置（索引值）
     * @return 主题数据，不存在时返回null
     */
    private SubjectInfoModel getSubject(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public void setItems(List<SubjectInfoModel> _items) {
        if (_items == null || _items.isEmpty()) {
            return;
        }

        // Only later batches are checked against existing items with contains. The first batch is
        // added whole, so duplicates inside it are kept.
        if (!items.isEmpty()) {
            for (SubjectInfoModel subjectInfo : _items) {
                if (!items.contains(subjectInfo)) {
                    items.add(subjectInfo);
                }
            }
            notifyDataSetChanged();
            return;
        }

        items.addAll(_items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSubject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder = null;
        if (convertView == null) {
            holder = new SubjectViewHolder();
            convertView = View.inflate(context, LayoutRes.subjectItemLayout, null);

            holder.image = (ImageView) convertView.findViewById(IdRes.subjectImage);
            holder.title = (TextView) convertView.findViewById(IdRes.subjectTitle);
            holder.subtitle = (TextView) convertView.findViewById(IdRes.subjectSubtitle);

            holder.image.setLayoutParams(itemParams);

            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }

        SubjectInfoModel model = getSubject(position);
        // With no model, a recycled row keeps the text and image from its previous binding.
        if (model != null) {
            holder.title.setText(model.name);
            holder.subtitle.setText(model.description);

            // Passes 0 as the error drawable and the item params size as the requested image size.
            ThemeManager.getInstance().loadThemeImage(model, holder.image,
                    DrawableRes.placeholderRes, 0, itemParams.width, itemParams.height);
        }
        return convertView;
    }
}
