/*
 * Binds each ThemesClass to a grid cell inflated from the layout passed in. The cell shows the
 * theme's key bitmap, and the selected mark appears only on the cell whose theme_position equals
 * the stored theme position.
 */
package dev.andro.photo.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import dev.andro.photo.keyboard.AppHelper;
import dev.andro.photo.keyboard.HomeActivity;
import dev.andro.photo.keyboard.R;
import dev.andro.photo.keyboard.classes.ThemesClass;

import java.util.ArrayList;

/**
 * Grid cells of the key themes; the stored theme's cell shows img_selected.
 */
public class ThemesAdapter extends ArrayAdapter<ThemesClass> {

    /**
     * The layout resource is kept for inflating new cells, because ArrayAdapter's own inflation is
     * bypassed in getView.
     */
    int layout;

    public ThemesAdapter(Context context, int layout, ArrayList<ThemesClass> array_themes) {
        super(context, layout, array_themes);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; recycled cells are reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ThemesClass theme = getItem(position);
        ImageView img_theme = (ImageView) convertView.findViewById(R.id.img_theme);
        ImageView img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
        img_theme.setImageBitmap(theme.key_bitmap);
        // Read on every bind, so notifyDataSetChanged after a tap moves the mark.
        int selected = HomeActivity.getThemePosition(AppHelper.theme_position_key, getContext());
        // Both visibilities are set on purpose, because a recycled cell may still carry the mark
        // from the item it showed before.
        img_selected.setVisibility(theme.theme_position == selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
