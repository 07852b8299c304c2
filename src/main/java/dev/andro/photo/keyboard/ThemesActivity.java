/*
 * Runs a theme picker for a custom keyboard: a grid of key-background images beside a live
 * keyboard preview that reflects the stored key theme, font colour, font style and background
 * image. onCreate reads the saved colour and font, binds and paints the 45 preview keys, then
 * starts GetThemesTask, which decodes each back_key_N drawable off the main thread and passes the
 * list to data_handler to build the grid adapter. Tapping a cell stores its index through
 * HomeActivity, then repaints the key images and background from that stored value. onResume runs
 * the ad consent check, and back navigation may pass through an interstitial ad whose closing
 * finishes the screen.
 */
package dev.andro.photo.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dev.andro.photo.keyboard.adapter.ThemesAdapter;
import dev.andro.photo.keyboard.classes.CustomizeProgressBar;
import dev.andro.photo.keyboard.classes.ThemesClass;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ThemesActivity extends AppCompatActivity {

    /**
     * Log tag used by data_handler when the theme list is ready.
     */
    String TAG = "ThemesActivity ::";
    /**
     * Set to the current instance on every onResume and passed to the consent flow as its activity
     * argument.
     */
    public static Activity activity;
    /**
     * Set in onCreate; the grid click handler passes it to HomeActivity.setThemePosition as the
     * context.
     */
    public static Activity themes_activity;

    GridView list_themes;
    /**
     * Preview container whose background SetBackground replaces with either the bundled
     * keyboard_bg_1 image or the user's chosen file.
     */
    public static LinearLayout keboardbg;
    /**
     * Trimmed path of the user's chosen background; SetBackground reloads it on every call rather
     * than using the value read in onCreate.
     */
    String image_path;
    GetThemesTask get_themes_task;
    CustomizeProgressBar customize_progress;
    ThemesAdapter themes_adapter;
    /**
     * Scratch reference used by GetThemesTask; each loop pass assigns a new ThemesClass before
     * adding it, so the list entries are distinct objects.
     */
    ThemesClass themes_data;
    /**
     * The decoded key image for the current theme and the single drawable wrapping it; SetKeyImage
     * keeps the previous pair when the stored position is outside 0 to 15.
     */
    Bitmap key_bitmap;
    Drawable key_drawable;
    /**
     * Key cells of the preview, in five rows of 10, 9, 9, 7 and 10; all of them carry the key
     * background image.
     */
    RelativeLayout lin_txt1_1,lin_txt1_2,lin_txt1_3,lin_txt1_4,lin_txt1_5,lin_txt1_6,lin_txt1_7,lin_txt1_8,lin_txt1_9,lin_txt1_10;
    RelativeLayout lin_txt2_1,lin_txt2_2,lin_txt2_3,lin_txt2_4,lin_txt2_5,lin_txt2_6,lin_txt2_7,lin_txt2_8,lin_txt2_9;
    RelativeLayout lin_txt3_1,lin_txt3_2,lin_txt3_3,lin_txt3_4,lin_txt3_5,lin_txt3_6,lin_txt3_7,lin_txt3_8,lin_txt3_9;
    RelativeLayout lin_txt4_1,lin_txt4_2,lin_txt4_3,lin_txt4_4,lin_txt4_5,lin_txt4_6,lin_txt4_7;
    RelativeLayout lin_txt5_1,lin_txt5_2,lin_txt5_3,lin_txt5_4,lin_txt5_5,lin_txt5_6,lin_txt5_7,lin_txt5_8,lin_txt5_9,lin_txt5_10;
    /**
     * Typeface built from AppHelper.font_path and stored in a static field, loaded again on each
     * onCreate.
     */
    public static Typeface font_type;
    /**
     * Filled on a worker thread by GetThemesTask and handed to ThemesAdapter on the main thread;
     * it is cleared at the start of each run, so a rerun does not duplicate entries.
     */
    ArrayList<ThemesClass> array_themes = new ArrayList<>();

    /**
     * Key labels inside the cells above, in the same five rows; ChangeFont sets their colour and
     * typeface and gives six of them a tinted icon background.
     */
    TextView txt1_1,txt1_2,txt1_3,txt1_4,txt1_5,txt1_6,txt1_7,txt1_8,txt1_9,txt1_10;
    TextView txt2_1,txt2_2,txt2_3,txt2_4,txt2_5,txt2_6,txt2_7,txt2_8,txt2_9;
    TextView txt3_1,txt3_2,txt3_3,txt3_4,txt3_5,txt3_6,txt3_7,txt3_8,txt3_9;
    TextView txt4_1,txt4_2,txt4_3,txt4_4,txt4_5,txt4_6,txt4_7;
    TextView txt5_1,txt5_2,txt5_3,txt5_4,txt5_5,txt5_6,txt5_7,txt5_8,txt5_9,txt5_10;
    /**
     * Colour and asset font path read from HomeActivity in onCreate; both must be set before
     * SetKeyboardPreview, whose ChangeFont reads them.
     */
    int selected_color;
    String selected_font_path;
    int theme_position;

    private SharedPreferences sharedPreferences;
    /**
     * Preference key under which SetKeyImage copies the selected theme index, 0 to 15, into the
     * default shared preferences.
     */
    public static final String THEME_KEY = "theme_key";
    /**
     * Last position read back from HomeActivity by SetKeyImage.
     */
    int selected_theme_position;
    boolean is_theme_background;

    // Admob Ad
    Boolean show_ad;
    /**
     * Container hidden when ads are removed or the device is offline.
     */
    RelativeLayout rel_ad_layout;
    AdView admob_banner_view;
    /**
     * Created only by LoadAd; it stays null if the consent check never reaches LoadAd, and
     * ShowInterstitialAd then finishes directly.
     */
    InterstitialAd admob_interstitial;
    /**
     * Built together in LoadAd, either both with the non-personalised extras or both without.
     */
    AdRequest banner_adRequest, interstitial_adRequest;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        // Must be set before the grid listener can fire, since the listener passes it as the
        // context.
        themes_activity = this;
        font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        customize_progress = new CustomizeProgressBar(this);

        // ChangeFont runs inside SetKeyboardPreview below and needs both values, so these reads
        // come first.
        selected_color = HomeActivity.getFontColor(AppHelper.font_color_key, ThemesActivity.this);
        selected_font_path = HomeActivity.getFontStyle(AppHelper.font_style_key, ThemesActivity.this);

        // Trimmed here, but SetBackground reads and trims the path again itself, so this value
        // only matters until then.
        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, ThemesActivity.this).trim();

        // Binds and paints the preview before the grid loads, so the stored theme shows while
        // GetThemesTask runs.
        SetKeyboardPreview();

        list_themes = findViewById(R.id.themes_grid);

        // Shows the progress bar, decodes the theme images in the background, then fills the grid
        // through data_handler.
        get_themes_task = new GetThemesTask();
        get_themes_task.execute();

        // The grid has no items until data_handler sets an adapter, so themes_adapter is already
        // assigned whenever this listener runs.
        list_themes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("Select Theme ::",String.valueOf(i));
                //Select theme position
                HomeActivity.setThemePosition(AppHelper.theme_position_key,i, themes_activity);

                // The position is stored before these calls because SetKeyImage reads it back
                // through HomeActivity.getThemePosition; for example, tapping the third cell
                // stores 2, which loads back_key_3 and writes 2 under THEME_KEY. SetBackground
                // reapplies the saved background image, which the theme choice does not change.
                themes_adapter.notifyDataSetChanged();
                SetKeyImage();
                SetBackground();
            }
        });
    }

    /**
     * Looks up every preview view by id and then paints keys, labels and background; the lookups
     * must come first because all three painters dereference these fields.
     */
    private void SetKeyboardPreview() {

        // Static field, reassigned on each onCreate to this instance's view.
        keboardbg = findViewById(R.id.keboardbg);

        lin_txt1_1 = findViewById(R.id.lin_txt1_1);
        lin_txt1_2 = findViewById(R.id.lin_txt1_2);
        lin_txt1_3 = findViewById(R.id.lin_txt1_3);
        lin_txt1_4 = findViewById(R.id.lin_txt1_4);
        lin_txt1_5 = findViewById(R.id.lin_txt1_5);
        lin_txt1_6 = findViewById(R.id.lin_txt1_6);
        lin_txt1_7 = findViewById(R.id.lin_txt1_7);
        lin_txt1_8 = findViewById(R.id.lin_txt1_8);
        lin_txt1_9 = findViewById(R.id.lin_txt1_9);
        lin_txt1_10 = findViewById(R.id.lin_txt1_10);

        lin_txt2_1 = findViewById(R.id.lin_txt2_1);
        lin_txt2_2 = findViewById(R.id.lin_txt2_2);
        lin_txt2_3 = findViewById(R.id.lin_txt2_3);
        lin_txt2_4 = findViewById(R.id.lin_txt2_4);
        lin_txt2_5 = findViewById(R.id.lin_txt2_5);
        lin_txt2_6 = findViewById(R.id.lin_txt2_6);
        lin_txt2_7 = findViewById(R.id.lin_txt2_7);
        lin_txt2_8 = findViewById(R.id.lin_txt2_8);
        lin_txt2_9 = findViewById(R.id.lin_txt2_9);

        lin_txt3_1 = findViewById(R.id.lin_txt3_1);
        lin_txt3_2 = findViewById(R.id.lin_txt3_2);
        lin_txt3_3 = findViewById(R.id.lin_txt3_3);
        lin_txt3_4 = findViewById(R.id.lin_txt3_4);
        lin_txt3_5 = findViewById(R.id.lin_txt3_5);
        lin_txt3_6 = findViewById(R.id.lin_txt3_6);
        lin_txt3_7 = findViewById(R.id.lin_txt3_7);
        lin_txt3_8 = findViewById(R.id.lin_txt3_8);
        lin_txt3_9 = findViewById(R.id.lin_txt3_9);

        lin_txt4_1 = findViewById(R.id.lin_txt4_1);
        lin_txt4_2 = findViewById(R.id.lin_txt4_2);
        lin_txt4_3 = findViewById(R.id.lin_txt4_3);
        lin_txt4_4 = findViewById(R.id.lin_txt4_4);
        lin_txt4_5 = findViewById(R.id.lin_txt4_5);
        lin_txt4_6 = findViewById(R.id.lin_txt4_6);
        lin_txt4_7 = findViewById(R.id.lin_txt4_7);

        lin_txt5_1 = findViewById(R.id.lin_txt5_1);
        lin_txt5_2 = findViewById(R.id.lin_txt5_2);
        lin_txt5_3 = findViewById(R.id.lin_txt5_3);
        lin_txt5_4 = findViewById(R.id.lin_txt5_4);
        lin_txt5_5 = findViewById(R.id.lin_txt5_5);
        lin_txt5_6 = findViewById(R.id.lin_txt5_6);
        lin_txt5_7 = findViewById(R.id.lin_txt5_7);
        lin_txt5_8 = findViewById(R.id.lin_txt5_8);
        lin_txt5_9 = findViewById(R.id.lin_txt5_9);
        lin_txt5_10 = findViewById(R.id.lin_txt5_10);

        // ChangeFont treats txt3_1, txt3_9, txt4_1, txt4_2, txt4_5 and txt4_7 as icon keys.
        txt1_1 = findViewById(R.id.txt1_1);
        txt1_2 = findViewById(R.id.txt1_2);
        txt1_3 = findViewById(R.id.txt1_3);
        txt1_4 = findViewById(R.id.txt1_4);
        txt1_5 = findViewById(R.id.txt1_5);
        txt1_6 = findViewById(R.id.txt1_6);
        txt1_7 = findViewById(R.id.txt1_7);
        txt1_8 = findViewById(R.id.txt1_8);
        txt1_9 = findViewById(R.id.txt1_9);
        txt1_10 = findViewById(R.id.txt1_10);

        txt2_1 = findViewById(R.id.txt2_1);
        txt2_2 = findViewById(R.id.txt2_2);
        txt2_3 = findViewById(R.id.txt2_3);
        txt2_4 = findViewById(R.id.txt2_4);
        txt2_5 = findViewById(R.id.txt2_5);
        txt2_6 = findViewById(R.id.txt2_6);
        txt2_7 = findViewById(R.id.txt2_7);
        txt2_8 = findViewById(R.id.txt2_8);
        txt2_9 = findViewById(R.id.txt2_9);

        txt3_1 = findViewById(R.id.txt3_1);
        txt3_2 = findViewById(R.id.txt3_2);
        txt3_3 = findViewById(R.id.txt3_3);
        txt3_4 = findViewById(R.id.txt3_4);
        txt3_5 = findViewById(R.id.txt3_5);
        txt3_6 = findViewById(R.id.txt3_6);
        txt3_7 = findViewById(R.id.txt3_7);
        txt3_8 = findViewById(R.id.txt3_8);
        txt3_9 = findViewById(R.id.txt3_9);

        txt4_1 = findViewById(R.id.txt4_1);
        txt4_2 = findViewById(R.id.txt4_2);
        txt4_3 = findViewById(R.id.txt4_3);
        txt4_4 = findViewById(R.id.txt4_4);
        txt4_5 = findViewById(R.id.txt4_5);
        txt4_6 = findViewById(R.id.txt4_6);
        txt4_7 = findViewById(R.id.txt4_7);

        txt5_1 = findViewById(R.id.txt5_1);
        txt5_2 = findViewById(R.id.txt5_2);
        txt5_3 = findViewById(R.id.txt5_3);
        txt5_4 = findViewById(R.id.txt5_4);
        txt5_5 = findViewById(R.id.txt5_5);
        txt5_6 = findViewById(R.id.txt5_6);
        txt5_7 = findViewById(R.id.txt5_7);
        txt5_8 = findViewById(R.id.txt5_8);
        txt5_9 = findViewById(R.id.txt5_9);
        txt5_10 = findViewById(R.id.txt5_10);

        SetKeyImage();
        ChangeFont();
        SetBackground();
    }

    /**
     * Maps the stored theme position to the drawable back_key_(position+1), copies the same index
     * under THEME_KEY, and applies one drawable to every preview cell.
     */
    private void SetKeyImage() {

        // One editor serves all branches; apply updates the in-memory preferences at once and
        // writes to disk asynchronously.
        SharedPreferences.Editor edit = sharedPreferences.edit();

        selected_theme_position = HomeActivity.getThemePosition(AppHelper.theme_position_key, ThemesActivity.this);
        // The chain covers positions 0 to 15, matching GetThemesTask, which gives back_key_i the
        // position i-1. Any other position matches no branch, writes nothing under THEME_KEY and
        // reuses whatever key_drawable already holds, which is null on the first call from
        // onCreate.
        if (selected_theme_position == 0) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_1);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 0).apply();

        } else if(selected_theme_position == 1) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_2);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 1).apply();

        } else if(selected_theme_position == 2) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_3);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 2).apply();

        } else if(selected_theme_position == 3) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_4);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 3).apply();

        } else if(selected_theme_position == 4) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_5);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 4).apply();

        } else if(selected_theme_position == 5) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_6);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 5).apply();

        } else if(selected_theme_position == 6) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_7);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 6).apply();

        } else if(selected_theme_position == 7) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_8);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 7).apply();

        } else if(selected_theme_position == 8) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_9);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 8).apply();

        } else if(selected_theme_position == 9) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_10);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 9).apply();

        } else if(selected_theme_position == 10) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_11);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 10).apply();

        } else if(selected_theme_position == 11) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_12);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 11).apply();

        } else if(selected_theme_position == 12) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_13);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 12).apply();

        } else if(selected_theme_position == 13) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_14);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 13).apply();

        } else if(selected_theme_position == 14) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_15);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 14).apply();

        } else if(selected_theme_position == 15) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_16);
            key_drawable = new BitmapDrawable(getResources(),key_bitmap);
            edit.putInt(THEME_KEY, 15).apply();
        }

        // Every cell receives the same drawable object built above; no per-key copy is made.
        lin_txt1_1.setBackground(key_drawable);
        lin_txt1_2.setBackground(key_drawable);
        lin_txt1_3.setBackground(key_drawable);
        lin_txt1_4.setBackground(key_drawable);
        lin_txt1_5.setBackground(key_drawable);
        lin_txt1_6.setBackground(key_drawable);
        lin_txt1_7.setBackground(key_drawable);
        lin_txt1_8.setBackground(key_drawable);
        lin_txt1_9.setBackground(key_drawable);
        lin_txt1_10.setBackground(key_drawable);

        lin_txt2_1.setBackground(key_drawable);
        lin_txt2_2.setBackground(key_drawable);
        lin_txt2_3.setBackground(key_drawable);
        lin_txt2_4.setBackground(key_drawable);
        lin_txt2_5.setBackground(key_drawable);
        lin_txt2_6.setBackground(key_drawable);
        lin_txt2_7.setBackground(key_drawable);
        lin_txt2_8.setBackground(key_drawable);
        lin_txt2_9.setBackground(key_drawable);

        lin_txt3_1.setBackground(key_drawable);
        lin_txt3_2.setBackground(key_drawable);
        lin_txt3_3.setBackground(key_drawable);
        lin_txt3_4.setBackground(key_drawable);
        lin_txt3_5.setBackground(key_drawable);
        lin_txt3_6.setBackground(key_drawable);
        lin_txt3_7.setBackground(key_drawable);
        lin_txt3_8.setBackground(key_drawable);
        lin_txt3_9.setBackground(key_drawable);

        lin_txt4_1.setBackground(key_drawable);
        lin_txt4_2.setBackground(key_drawable);
        lin_txt4_3.setBackground(key_drawable);
        lin_txt4_4.setBackground(key_drawable);
        lin_txt4_5.setBackground(key_drawable);
        lin_txt4_6.setBackground(key_drawable);
        lin_txt4_7.setBackground(key_drawable);

        lin_txt5_1.setBackground(key_drawable);
        lin_txt5_2.setBackground(key_drawable);
        lin_txt5_3.setBackground(key_drawable);
        lin_txt5_4.setBackground(key_drawable);
        lin_txt5_5.setBackground(key_drawable);
        lin_txt5_6.setBackground(key_drawable);
        lin_txt5_7.setBackground(key_drawable);
        lin_txt5_8.setBackground(key_drawable);
        lin_txt5_9.setBackground(key_drawable);
        lin_txt5_10.setBackground(key_drawable);
    }

    /**
     * Applies the stored font colour and typeface to the preview labels; six icon keys get their
     * icon bitmap tinted with the same colour, so icons and letters match.
     */
    private void ChangeFont() {

        // Each icon is decoded, passed through changeBitmapColor, wrapped and set as that label's
        // background; the label's text colour is set separately below.
        Bitmap bmp_shift = BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_shift_holo_dark);
        bmp_shift = changeBitmapColor(bmp_shift, selected_color);
        BitmapDrawable res_shift = new BitmapDrawable(getResources(), bmp_shift);
        txt3_1.setBackground(res_shift);

        Bitmap bmp_delete = BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_delete_holo_dark);
        bmp_delete = changeBitmapColor(bmp_delete, selected_color);
        BitmapDrawable res_delete = new BitmapDrawable(getResources(), bmp_delete);
        txt3_9.setBackground(res_delete);

        Bitmap bmp_done = BitmapFactory.decodeResource(getResources(), R.drawable.system_keyboard_done);
        bmp_done = changeBitmapColor(bmp_done, selected_color);
        BitmapDrawable res_done = new BitmapDrawable(getResources(), bmp_done);
        txt4_1.setBackground(res_done);

        Bitmap bmp_voice = BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_voice_holo_dark);
        bmp_voice = changeBitmapColor(bmp_voice, selected_color);
        BitmapDrawable res_voice = new BitmapDrawable(getResources(), bmp_voice);
        txt4_2.setBackground(res_voice);

        Bitmap bmp_space = BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_space_holo_dark);
        bmp_space = changeBitmapColor(bmp_space, selected_color);
        BitmapDrawable res_space = new BitmapDrawable(getResources(), bmp_space);
        txt4_5.setBackground(res_space);

        Bitmap bmp_return = BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_return_holo_dark);
        bmp_return = changeBitmapColor(bmp_return, selected_color);
        BitmapDrawable res_return = new BitmapDrawable(getResources(), bmp_return);
        txt4_7.setBackground(res_return);

        // Forty-five labels, in rows of 10, 9, 9, 7 and 10, matching the key cells.
        txt1_1.setTextColor(selected_color);
        txt1_2.setTextColor(selected_color);
        txt1_3.setTextColor(selected_color);
        txt1_4.setTextColor(selected_color);
        txt1_5.setTextColor(selected_color);
        txt1_6.setTextColor(selected_color);
        txt1_7.setTextColor(selected_color);
        txt1_8.setTextColor(selected_color);
        txt1_9.setTextColor(selected_color);
        txt1_10.setTextColor(selected_color);

        txt2_1.setTextColor(selected_color);
        txt2_2.setTextColor(selected_color);
        txt2_3.setTextColor(selected_color);
        txt2_4.setTextColor(selected_color);
        txt2_5.setTextColor(selected_color);
        txt2_6.setTextColor(selected_color);
        txt2_7.setTextColor(selected_color);
        txt2_8.setTextColor(selected_color);
        txt2_9.setTextColor(selected_color);

        txt3_1.setTextColor(selected_color);
        txt3_2.setTextColor(selected_color);
        txt3_3.setTextColor(selected_color);
        txt3_4.setTextColor(selected_color);
        txt3_5.setTextColor(selected_color);
        txt3_6.setTextColor(selected_color);
        txt3_7.setTextColor(selected_color);
        txt3_8.setTextColor(selected_color);
        txt3_9.setTextColor(selected_color);

        txt4_1.setTextColor(selected_color);
        txt4_2.setTextColor(selected_color);
        txt4_3.setTextColor(selected_color);
        txt4_4.setTextColor(selected_color);
        txt4_5.setTextColor(selected_color);
        txt4_6.setTextColor(selected_color);
        txt4_7.setTextColor(selected_color);

        txt5_1.setTextColor(selected_color);
        txt5_2.setTextColor(selected_color);
        txt5_3.setTextColor(selected_color);
        txt5_4.setTextColor(selected_color);
        txt5_5.setTextColor(selected_color);
        txt5_6.setTextColor(selected_color);
        txt5_7.setTextColor(selected_color);
        txt5_8.setTextColor(selected_color);
        txt5_9.setTextColor(selected_color);
        txt5_10.setTextColor(selected_color);


        // One typeface is built from the stored asset path and shared by every label.
        Typeface typeface = Typeface.createFromAsset(getAssets(), selected_font_path);
        txt1_1.setTypeface(typeface);
        txt1_2.setTypeface(typeface);
        txt1_3.setTypeface(typeface);
        txt1_4.setTypeface(typeface);
        txt1_5.setTypeface(typeface);
        txt1_6.setTypeface(typeface);
        txt1_7.setTypeface(typeface);
        txt1_8.setTypeface(typeface);
        txt1_9.setTypeface(typeface);
        txt1_10.setTypeface(typeface);

        txt2_1.setTypeface(typeface);
        txt2_2.setTypeface(typeface);
        txt2_3.setTypeface(typeface);
        txt2_4.setTypeface(typeface);
        txt2_5.setTypeface(typeface);
        txt2_6.setTypeface(typeface);
        txt2_7.setTypeface(typeface);
        txt2_8.setTypeface(typeface);
        txt2_9.setTypeface(typeface);

        txt3_1.setTypeface(typeface);
        txt3_2.setTypeface(typeface);
        txt3_3.setTypeface(typeface);
        txt3_4.setTypeface(typeface);
        txt3_5.setTypeface(typeface);
        txt3_6.setTypeface(typeface);
        txt3_7.setTypeface(typeface);
        txt3_8.setTypeface(typeface);
        txt3_9.setTypeface(typeface);

        txt4_1.setTypeface(typeface);
        txt4_2.setTypeface(typeface);
        txt4_3.setTypeface(typeface);
        txt4_4.setTypeface(typeface);
        txt4_5.setTypeface(typeface);
        txt4_6.setTypeface(typeface);
        txt4_7.setTypeface(typeface);

        txt5_1.setTypeface(typeface);
        txt5_2.setTypeface(typeface);
        txt5_3.setTypeface(typeface);
        txt5_4.setTypeface(typeface);
        txt5_5.setTypeface(typeface);
        txt5_6.setTypeface(typeface);
        txt5_7.setTypeface(typeface);
        txt5_8.setTypeface(typeface);
        txt5_9.setTypeface(typeface);
        txt5_10.setTypeface(typeface);

    }

    /**
     * Chooses between the bundled keyboard_bg_1 and the user's image file, reading the path fresh
     * from HomeActivity on each call.
     */
    protected void SetBackground() {
        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, ThemesActivity.this).trim();
        // After the trim, an empty or whitespace-only stored path takes the bundled image;
        // anything else is treated as a file path.
        if(image_path.equals("") && image_path.length() <= 0) {

            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.keyboard_bg_1);
            BitmapDrawable res = new BitmapDrawable(getResources(),bmp);
            keboardbg.setBackgroundDrawable(res);
        } else {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and the wrapping drawable then draws nothing rather than throwing.
            Bitmap bmp = BitmapFactory.decodeFile(image_path);
            BitmapDrawable res = new BitmapDrawable(getResources(),bmp);
            keboardbg.setBackgroundDrawable(res);
        }
    }

    /**
     * Tints icon bitmaps for ChangeFont, returning a new ARGB_8888 bitmap and leaving sourceBitmap
     * unchanged.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        // A new mutable bitmap of the source's size, which the canvas draws the tinted source into.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        // LightingColorFilter multiplies each RGB channel by the matching channel of color divided
        // by 255, then adds 1 to blue, and leaves alpha untouched. For color 0xFF2080C0, a white
        // pixel becomes 0x20, 0x80, 0xC1 and a black pixel becomes 0, 0, 1, while transparent icon
        // areas stay transparent.
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        // Drawing at 0,0 onto a canvas of the same size passes every source pixel through the
        // filter exactly once.
        canvas.drawBitmap(sourceBitmap, 0, 0, p);
        return resultBitmap;
    }

    @Override
    protected void onDestroy() {
        show_ad = false;
        super.onDestroy();
    }

    /* Progress Bar */
    private void showProgressBar() {
        // Builds a new dialog when the field is null, and otherwise reuses the one made in
        // onCreate.
        if(customize_progress != null) {
            customize_progress.show();
        } else {
            customize_progress = new CustomizeProgressBar(ThemesActivity.this);
            customize_progress.show();
        }
    }

    /**
     * Null-checked, so calling it before any dialog exists does nothing; each load calls it twice,
     * once from data_handler and once from onPostExecute.
     */
    private void dismissProgressBar() {
        if(customize_progress != null) {
            customize_progress.dismiss();
        }
    }

    /**
     * Loads the theme thumbnails: onPreExecute shows the progress bar on the main thread,
     * doInBackground decodes one bitmap per theme on a worker thread, and onPostExecute hides the
     * bar again; doInBackground always returns null.
     */
    public class GetThemesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // Cleared first, so a repeated run rebuilds the list instead of appending a second
                // set.
                array_themes.clear();

                // The counter runs from 1 to AppHelper.total_themes to match the drawable names
                // back_key_1 onward, while theme_position is zero-based; with i = 3 the entry
                // loads back_key_3 and gets position 2, the same index SetKeyImage maps to
                // back_key_3.
                for(int i=1; i<=AppHelper.total_themes; i++) {

                    String image_name = "back_key_"+i;
                    // getIdentifier returns 0 when no such drawable exists, and decodeResource
                    // then returns null, so that entry is added with a null bitmap.
                    int resId = getResources().getIdentifier(image_name, "drawable", getPackageName());

                    Bitmap key_image =  BitmapFactory.decodeResource(getResources(), resId);

                    themes_data = new ThemesClass();
                    themes_data.theme_position = i-1;
                    themes_data.key_bitmap = key_image;

                    array_themes.add(themes_data);
                }
                // The list is handed over through data_handler so the adapter is built on the main
                // thread; if the loop throws first, this message is skipped and only onPostExecute
                // hides the progress bar.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The message above was queued first, so data_handler may already have dismissed the
            // bar by the time this runs.
            dismissProgressBar();
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it
     * binds to that thread's looper and handleMessage runs on the main thread.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "Data Success...");
                    // An empty list leaves the grid without an adapter, so no cells appear and no
                    // clicks reach the item listener.
                    if(array_themes.size() > 0) {
                        themes_adapter = new ThemesAdapter(ThemesActivity.this, R.layout.themes_grid_raw, array_themes);
                        list_themes.setAdapter(themes_adapter);
                    }
                    dismissProgressBar();
                    break;

                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so it shows the same interstitial as
        // the system back key; the super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Any exception from super.onResume or the consent flow is caught and discarded, so it
        // does not propagate out of onResume.
        try {
            super.onResume();

            activity = this;
            // Runs on every resume, so returning to this screen requests fresh ads whenever the
            // consent path reaches LoadAd.
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Decides whether to load ads. Removed ads or no connection hide the ad layout. Otherwise, a
     * user not flagged as EEA, or an EEA user whose consent is already set, gets LoadAd, and an
     * EEA user without stored consent is sent to eu_consent_Class.DoConsentProcess instead.
     */
    private void AdMobConsent() {

        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(this, activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the banner and interstitial requests, loads the banner into its layout view and
     * starts loading an interstitial whose close callback finishes the screen.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The npa extra with value 1 asks AdMob for non-personalised ads; it is attached only
            // when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // The listener is attached after loadAd starts; the failure and loaded callbacks do
            // nothing, so only closing a shown ad has an effect.
            admob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial finishes the activity, completing the back
                    // navigation that showed it.
                    BackScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the screen closes only through BackScreen, either
        // directly or after the interstitial closes.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {

        // show interstitial ad
        if (admob_interstitial != null) {
            // When the ad is shown, finishing waits for onAdClosed; a missing or still-loading ad
            // finishes at once, so back never waits on the network.
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish closes the screen with no exit
     * animation.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }
}
