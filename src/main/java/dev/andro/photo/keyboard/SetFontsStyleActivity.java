/*
 * Lets the user pick the keyboard font from the bundled list. The rows are the first
 * AppHelper.total_fonts entries of AppHelper.fonts_name, each drawn in its own asset font, and the
 * stored position is checked. A tap stores both the asset path and the position through
 * HomeActivity. It then hands the path to the ChangeFontColorStyle held in
 * ChangeFontColorStyle.font_customize_activity, asks it to repaint, and finishes. The screen
 * therefore expects that static field to hold a live ChangeFontColorStyle when a row is tapped.
 */
package dev.andro.photo.keyboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Lists the bundled fonts, each name in its own font, with the stored one checked. A tap stores
 * the font and repaints the waiting ChangeFontColorStyle.
 */
public class SetFontsStyleActivity extends AppCompatActivity {

    ListView list_fonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_fonts_style);

        list_fonts = (ListView) findViewById(R.id.list_fonts);
        list_fonts.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Arrays.copyOf limits the rows to total_fonts names, even if fonts_name holds more.
        list_fonts.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                Arrays.copyOf(AppHelper.fonts_name, AppHelper.total_fonts)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView txt_font = (TextView) super.getView(position, convertView, parent);
                // The typeface is loaded from "<name>.ttf" on every bind, so a recycled row always
                // gets the font of the name it now shows.
                txt_font.setTypeface(Typeface.createFromAsset(getAssets(), AppHelper.fonts_name[position] + ".ttf"));
                return txt_font;
            }
        });
        // The stored position picks the checked row; its default of 0 checks the first font.
        list_fonts.setItemChecked(HomeActivity.getFontStylePosition(AppHelper.font_style_position_key, this), true);

        list_fonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The path is built with the same "<name>.ttf" pattern as the rows, so the stored
                // font is the one shown in the tapped row.
                String path = AppHelper.fonts_name[i] + ".ttf";
                HomeActivity.setFontStyle(AppHelper.font_style_key, path, SetFontsStyleActivity.this);
                HomeActivity.setFontStylePosition(AppHelper.font_style_position_key, i, SetFontsStyleActivity.this);
                ChangeFontColorStyle c = (ChangeFontColorStyle) ChangeFontColorStyle.font_customize_activity;
                c.selected_font_path = path;
                c.ChangeFont();
                finish();
            }
        });
    }
}
