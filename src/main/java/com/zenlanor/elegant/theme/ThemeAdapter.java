/*
 * Turns MyThemes' theme list into grid tiles, with a default tile before the list and a store tile
 * after it, so position p shows theme p-1. It reads MyThemes' list, editMode and loadPreview
 * directly. Delete clicks go back to showDeleteDialog with the tile's adapter position.
 */
package com.zenlanor.elegant.theme;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

/**
 * The grid of My Themes: the default theme first, then the downloaded themes, then the tile that
 * opens the store. In edit mode each downloaded theme shows its delete mark.
 */
final class ThemeAdapter extends BaseAdapter implements View.OnClickListener {
    final MyThemes themes;

    ThemeAdapter(MyThemes themes) {
        this.themes = themes;
    }

    @Override
    public int getCount() {
        // Two extra tiles: with 3 themes the positions run 0 to 4, where 0 is the default tile and
        // 4 is the store tile.
        return themes.themes.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // null for the two fixed tiles; a theme for positions 1 to size.
        return position >= 1 && position <= themes.themes.size() ? themes.themes.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled view is reused, so every part of it is set again below.
            view = View.inflate(themes, R.layout.my_theme_item, null);
        }
        ImageView preview = (ImageView) view.findViewById(R.id.my_theme_preview);
        TextView title = (TextView) view.findViewById(R.id.my_theme_title);
        View delete = view.findViewById(R.id.my_theme_delete);
        // Hidden first because a recycled view may come from a theme tile in edit mode; only theme
        // tiles in edit mode show it again.
        delete.setVisibility(View.GONE);
        if (position == 0) {
            preview.setImageResource(R.drawable.theme_default_preview);
            title.setText(R.string.default_theme);
        } else if (position == themes.themes.size() + 1) {
            preview.setImageResource(R.drawable.my_themes_more);
            title.setText(R.string.more_themes);
        } else {
            ThemeInfoModel theme = themes.themes.get(position - 1);
            // loadPreview may give null, and then the default preview picture is shown.
            Bitmap bitmap = themes.loadPreview(theme);
            if (bitmap != null) {
                preview.setImageBitmap(bitmap);
            } else {
                preview.setImageResource(R.drawable.theme_default_preview);
            }
            title.setText(theme.title);
            if (themes.editMode) {
                delete.setVisibility(View.VISIBLE);
                // The adapter position is stored as the tag, so the one shared listener (this
                // adapter) knows which tile was clicked.
                delete.setTag(position);
                delete.setOnClickListener(this);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        themes.showDeleteDialog((Integer) v.getTag());
    }
}
