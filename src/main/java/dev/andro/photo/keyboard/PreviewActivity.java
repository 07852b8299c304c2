/*
 * Shows a static preview of a keyboard theme built from saved settings, and manages banner and
 * interstitial ads around it. On creation it reads the saved color, font path and image path,
 * looks up 45 key containers and labels in five rows, and styles them in three passes: one
 * key-background bitmap chosen by theme position, tinted icons plus color and typeface for the
 * labels, and the keyboard background from the saved image or a bundled default. Each resume
 * reruns the ad consent checks. Leaving may first show a loaded interstitial, and closing it then
 * finishes the screen.
 */
package dev.andro.photo.keyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Fields are filled in a fixed order: preferences in findID, views in SetKeyboardPreview, and ad
 * objects only when LoadAd runs. On screens where ads are removed or the device is offline, the ad
 * fields may stay null.
 */
public class PreviewActivity extends AppCompatActivity
{
    /**
     * Saved background image path, trimmed; an empty string means no custom image and selects the
     * bundled default in SetBackground.
     */
    String image_path="";
    /**
     * Index of the chosen key theme; SetKeyImage maps 0 through 15 to back_key_1 through
     * back_key_16, one above the index.
     */
    int selected_theme_position;

    /**
     * Key containers by row and column: rows 1 and 5 have ten, rows 2 and 3 have nine and row 4
     * has seven, 45 in all, and each gets the same key background.
     */
    RelativeLayout lin_txt1_1,lin_txt1_2,lin_txt1_3,lin_txt1_4,lin_txt1_5,lin_txt1_6,lin_txt1_7,lin_txt1_8,lin_txt1_9,lin_txt1_10;
    RelativeLayout lin_txt2_1,lin_txt2_2,lin_txt2_3,lin_txt2_4,lin_txt2_5,lin_txt2_6,lin_txt2_7,lin_txt2_8,lin_txt2_9;
    RelativeLayout lin_txt3_1,lin_txt3_2,lin_txt3_3,lin_txt3_4,lin_txt3_5,lin_txt3_6,lin_txt3_7,lin_txt3_8,lin_txt3_9;
    RelativeLayout lin_txt4_1,lin_txt4_2,lin_txt4_3,lin_txt4_4,lin_txt4_5,lin_txt4_6,lin_txt4_7;
    RelativeLayout lin_txt5_1,lin_txt5_2,lin_txt5_3,lin_txt5_4,lin_txt5_5,lin_txt5_6,lin_txt5_7,lin_txt5_8,lin_txt5_9,lin_txt5_10;

    /**
     * Static, so it holds the background layout of the most recently created preview; it is
     * reassigned on each view lookup.
     */
    public static LinearLayout keboardbg;

    /**
     * Key labels, laid out like the containers above; all get the selected color and typeface, and
     * six also get a tinted icon as background.
     */
    TextView txt1_1,txt1_2,txt1_3,txt1_4,txt1_5,txt1_6,txt1_7,txt1_8,txt1_9,txt1_10;
    TextView txt2_1,txt2_2,txt2_3,txt2_4,txt2_5,txt2_6,txt2_7,txt2_8,txt2_9;
    TextView txt3_1,txt3_2,txt3_3,txt3_4,txt3_5,txt3_6,txt3_7,txt3_8,txt3_9;
    TextView txt4_1,txt4_2,txt4_3,txt4_4,txt4_5,txt4_6,txt4_7;
    TextView txt5_1,txt5_2,txt5_3,txt5_4,txt5_5,txt5_6,txt5_7,txt5_8,txt5_9,txt5_10;

    /**
     * One drawable built from key_bitmap and set on all 45 containers, so a change made to it
     * shows on every key.
     */
    Drawable key_drawable;
    Bitmap key_bitmap = null;

    /**
     * Color read from saved settings; it is used both as label text color and as the multiplier in
     * changeBitmapColor.
     */
    int selected_color;
    /**
     * Path of a font inside the app's assets folder, passed to Typeface.createFromAsset.
     */
    String selected_font_path;

    RelativeLayout rel_ad_layout;
    /**
     * Created only in LoadAd; ShowInterstitialAd checks it for null before use.
     */
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest,interstitial_adRequest;
    AdView admob_banner_view;
    /**
     * Static reference to the resumed instance, set in onResume.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById in SetKeyboardPreview, or every
        // lookup returns null.
        setContentView(R.layout.activity_preview);

        // Settings are read before styling because ChangeFont uses selected_color and
        // selected_font_path.
        findID();
        
        SetKeyboardPreview();
    }

    /**
     * Reads no views: it loads the saved color, font path and image path through HomeActivity
     * getters keyed by AppHelper constants.
     */
    private void findID()
    {
        selected_color = HomeActivity.getFontColor(AppHelper.font_color_key,PreviewActivity.this);
        selected_font_path = HomeActivity.getFontStyle(AppHelper.font_style_key, PreviewActivity.this);
        // Calling trim here requires the getter to return a non-null string; a path of only spaces
        // becomes empty.
        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key,PreviewActivity.this).trim();
    }

    private void SetKeyboardPreview()
    {
        // Every view is looked up first, because the three styling calls at the end of this method
        // read these fields.
        keboardbg = (LinearLayout) findViewById(R.id.keboardbg);

        lin_txt1_1 = (RelativeLayout)findViewById(R.id.lin_txt1_1);
        lin_txt1_2 = (RelativeLayout)findViewById(R.id.lin_txt1_2);
        lin_txt1_3 = (RelativeLayout)findViewById(R.id.lin_txt1_3);
        lin_txt1_4 = (RelativeLayout)findViewById(R.id.lin_txt1_4);
        lin_txt1_5 = (RelativeLayout)findViewById(R.id.lin_txt1_5);
        lin_txt1_6 = (RelativeLayout)findViewById(R.id.lin_txt1_6);
        lin_txt1_7 = (RelativeLayout)findViewById(R.id.lin_txt1_7);
        lin_txt1_8 = (RelativeLayout)findViewById(R.id.lin_txt1_8);
        lin_txt1_9 = (RelativeLayout)findViewById(R.id.lin_txt1_9);
        lin_txt1_10 = (RelativeLayout)findViewById(R.id.lin_txt1_10);
        lin_txt2_1 = (RelativeLayout)findViewById(R.id.lin_txt2_1);
        lin_txt2_2 = (RelativeLayout)findViewById(R.id.lin_txt2_2);
        lin_txt2_3 = (RelativeLayout)findViewById(R.id.lin_txt2_3);
        lin_txt2_4 = (RelativeLayout)findViewById(R.id.lin_txt2_4);
        lin_txt2_5 = (RelativeLayout)findViewById(R.id.lin_txt2_5);
        lin_txt2_6 = (RelativeLayout)findViewById(R.id.lin_txt2_6);
        lin_txt2_7 = (RelativeLayout)findViewById(R.id.lin_txt2_7);
        lin_txt2_8 = (RelativeLayout)findViewById(R.id.lin_txt2_8);
        lin_txt2_9 = (RelativeLayout)findViewById(R.id.lin_txt2_9);
        lin_txt3_1 = (RelativeLayout)findViewById(R.id.lin_txt3_1);
        lin_txt3_2 = (RelativeLayout)findViewById(R.id.lin_txt3_2);
        lin_txt3_3 = (RelativeLayout)findViewById(R.id.lin_txt3_3);
        lin_txt3_4 = (RelativeLayout)findViewById(R.id.lin_txt3_4);
        lin_txt3_5 = (RelativeLayout)findViewById(R.id.lin_txt3_5);
        lin_txt3_6 = (RelativeLayout)findViewById(R.id.lin_txt3_6);
        lin_txt3_7 = (RelativeLayout)findViewById(R.id.lin_txt3_7);
        lin_txt3_8 = (RelativeLayout)findViewById(R.id.lin_txt3_8);
        lin_txt3_9 = (RelativeLayout)findViewById(R.id.lin_txt3_9);
        lin_txt4_1 = (RelativeLayout)findViewById(R.id.lin_txt4_1);
        lin_txt4_2 = (RelativeLayout)findViewById(R.id.lin_txt4_2);
        lin_txt4_3 = (RelativeLayout)findViewById(R.id.lin_txt4_3);
        lin_txt4_4 = (RelativeLayout)findViewById(R.id.lin_txt4_4);
        lin_txt4_5 = (RelativeLayout)findViewById(R.id.lin_txt4_5);
        lin_txt4_6 = (RelativeLayout)findViewById(R.id.lin_txt4_6);
        lin_txt4_7 = (RelativeLayout)findViewById(R.id.lin_txt4_7);
        lin_txt5_1 = (RelativeLayout)findViewById(R.id.lin_txt5_1);
        lin_txt5_2 = (RelativeLayout)findViewById(R.id.lin_txt5_2);
        lin_txt5_3 = (RelativeLayout)findViewById(R.id.lin_txt5_3);
        lin_txt5_4 = (RelativeLayout)findViewById(R.id.lin_txt5_4);
        lin_txt5_5 = (RelativeLayout)findViewById(R.id.lin_txt5_5);
        lin_txt5_6 = (RelativeLayout)findViewById(R.id.lin_txt5_6);
        lin_txt5_7 = (RelativeLayout)findViewById(R.id.lin_txt5_7);
        lin_txt5_8 = (RelativeLayout)findViewById(R.id.lin_txt5_8);
        lin_txt5_9 = (RelativeLayout)findViewById(R.id.lin_txt5_9);
        lin_txt5_10 = (RelativeLayout)findViewById(R.id.lin_txt5_10);

        txt1_1 = (TextView)findViewById(R.id.txt1_1);
        txt1_2 = (TextView)findViewById(R.id.txt1_2);
        txt1_3 = (TextView)findViewById(R.id.txt1_3);
        txt1_4 = (TextView)findViewById(R.id.txt1_4);
        txt1_5 = (TextView)findViewById(R.id.txt1_5);
        txt1_6 = (TextView)findViewById(R.id.txt1_6);
        txt1_7 = (TextView)findViewById(R.id.txt1_7);
        txt1_8 = (TextView)findViewById(R.id.txt1_8);
        txt1_9 = (TextView)findViewById(R.id.txt1_9);
        txt1_10 = (TextView)findViewById(R.id.txt1_10);
        txt2_1 = (TextView)findViewById(R.id.txt2_1);
        txt2_2 = (TextView)findViewById(R.id.txt2_2);
        txt2_3 = (TextView)findViewById(R.id.txt2_3);
        txt2_4 = (TextView)findViewById(R.id.txt2_4);
        txt2_5 = (TextView)findViewById(R.id.txt2_5);
        txt2_6 = (TextView)findViewById(R.id.txt2_6);
        txt2_7 = (TextView)findViewById(R.id.txt2_7);
        txt2_8 = (TextView)findViewById(R.id.txt2_8);
        txt2_9 = (TextView)findViewById(R.id.txt2_9);
        txt3_1 = (TextView)findViewById(R.id.txt3_1);
        txt3_2 = (TextView)findViewById(R.id.txt3_2);
        txt3_3 = (TextView)findViewById(R.id.txt3_3);
        txt3_4 = (TextView)findViewById(R.id.txt3_4);
        txt3_5 = (TextView)findViewById(R.id.txt3_5);
        txt3_6 = (TextView)findViewById(R.id.txt3_6);
        txt3_7 = (TextView)findViewById(R.id.txt3_7);
        txt3_8 = (TextView)findViewById(R.id.txt3_8);
        txt3_9 = (TextView)findViewById(R.id.txt3_9);
        txt4_1 = (TextView)findViewById(R.id.txt4_1);
        txt4_2 = (TextView)findViewById(R.id.txt4_2);
        txt4_3 = (TextView)findViewById(R.id.txt4_3);
        txt4_4 = (TextView)findViewById(R.id.txt4_4);
        txt4_5 = (TextView)findViewById(R.id.txt4_5);
        txt4_6 = (TextView)findViewById(R.id.txt4_6);
        txt4_7 = (TextView)findViewById(R.id.txt4_7);
        txt5_1 = (TextView)findViewById(R.id.txt5_1);
        txt5_2 = (TextView)findViewById(R.id.txt5_2);
        txt5_3 = (TextView)findViewById(R.id.txt5_3);
        txt5_4 = (TextView)findViewById(R.id.txt5_4);
        txt5_5 = (TextView)findViewById(R.id.txt5_5);
        txt5_6 = (TextView)findViewById(R.id.txt5_6);
        txt5_7 = (TextView)findViewById(R.id.txt5_7);
        txt5_8 = (TextView)findViewById(R.id.txt5_8);
        txt5_9 = (TextView)findViewById(R.id.txt5_9);
        txt5_10 = (TextView)findViewById(R.id.txt5_10);

        // Each styling pass sets separate properties: container backgrounds here, label icons,
        // color and typeface next, then the keyboard background.
        SetKeyImage();
        ChangeFont();
        SetBackground();
    }

    /**
     * Reads the theme position afresh, decodes the matching key image and assigns that one
     * drawable to all 45 containers. For example, position 3 decodes back_key_4. A position
     * outside 0 to 15 matches no branch, so key_drawable keeps its prior value, which is null on
     * the first call, and that value is what the containers receive.
     */
    private void SetKeyImage()
    {
        selected_theme_position = HomeActivity.getThemePosition(AppHelper.theme_position_key,PreviewActivity.this);

        if (selected_theme_position == 0)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_1);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 1)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_2);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 2)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_3);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 3)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_4);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 4)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_5);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 5)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_6);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 6)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_7);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 7)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_8);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 8)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_9);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 9)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_10);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 10)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_11);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 11)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_12);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 12)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_13);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 13)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_14);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 14)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_15);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 15)
        {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_16);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }

        // The same instance is shared, so the image is decoded once per call rather than once per
        // key.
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
     * Tints six function-key icons with the selected color and sets them as the backgrounds of
     * txt3_1, txt3_9, txt4_1, txt4_2, txt4_5 and txt4_7, then applies color and typeface to all 45
     * labels. Each icon gets its own bitmap and drawable, because capBackground is reassigned
     * before each use.
     */
    private void ChangeFont()
    {
        // The decoded resource is only read by changeBitmapColor; the label shows the new tinted
        // copy.
        Bitmap bitmap = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_shift_holo_dark), selected_color);
        Drawable capBackground = new BitmapDrawable(getResources(), bitmap);
        txt3_1.setBackground(capBackground);

        bitmap = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_delete_holo_dark), selected_color);
        capBackground = new BitmapDrawable(getResources(), bitmap);
        txt3_9.setBackground(capBackground);

        bitmap = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.system_keyboard_done), selected_color);
        capBackground = new BitmapDrawable(getResources(), bitmap);
        txt4_1.setBackground(capBackground);

        bitmap = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_voice_holo_dark), selected_color);
        capBackground = new BitmapDrawable(getResources(), bitmap);
        txt4_2.setBackground(capBackground);

        bitmap = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_space_holo_dark), selected_color);
        capBackground = new BitmapDrawable(getResources(), bitmap);
        txt4_5.setBackground(capBackground);

        bitmap = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_return_holo_dark), selected_color);
        capBackground = new BitmapDrawable(getResources(), bitmap);
        txt4_7.setBackground(capBackground);

        // Text color also covers the icon keys, so any text they hold matches the tint.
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

        // One Typeface is created and shared by every label; createFromAsset throws if the path
        // names no font in assets.
        Typeface font = Typeface.createFromAsset(getAssets(), selected_font_path);

        txt1_1.setTypeface(font);
        txt1_2.setTypeface(font);
        txt1_3.setTypeface(font);
        txt1_4.setTypeface(font);
        txt1_5.setTypeface(font);
        txt1_6.setTypeface(font);
        txt1_7.setTypeface(font);
        txt1_8.setTypeface(font);
        txt1_9.setTypeface(font);
        txt1_10.setTypeface(font);
        txt2_1.setTypeface(font);
        txt2_2.setTypeface(font);
        txt2_3.setTypeface(font);
        txt2_4.setTypeface(font);
        txt2_5.setTypeface(font);
        txt2_6.setTypeface(font);
        txt2_7.setTypeface(font);
        txt2_8.setTypeface(font);
        txt2_9.setTypeface(font);
        txt3_1.setTypeface(font);
        txt3_2.setTypeface(font);
        txt3_3.setTypeface(font);
        txt3_4.setTypeface(font);
        txt3_5.setTypeface(font);
        txt3_6.setTypeface(font);
        txt3_7.setTypeface(font);
        txt3_8.setTypeface(font);
        txt3_9.setTypeface(font);
        txt4_1.setTypeface(font);
        txt4_2.setTypeface(font);
        txt4_3.setTypeface(font);
        txt4_4.setTypeface(font);
        txt4_5.setTypeface(font);
        txt4_6.setTypeface(font);
        txt4_7.setTypeface(font);
        txt5_1.setTypeface(font);
        txt5_2.setTypeface(font);
        txt5_3.setTypeface(font);
        txt5_4.setTypeface(font);
        txt5_5.setTypeface(font);
        txt5_6.setTypeface(font);
        txt5_7.setTypeface(font);
        txt5_8.setTypeface(font);
        txt5_9.setTypeface(font);
        txt5_10.setTypeface(font);
    }

    /**
     * Returns a same-size ARGB_8888 copy of sourceBitmap with each pixel's color channels scaled
     * by color plus a small add term. Alpha is left as it was, so transparent icon areas stay
     * transparent.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color)
    {
        // A new mutable bitmap of the source's size, which the canvas draws the tinted source into.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // LightingColorFilter computes each channel as the source value times the matching channel
        // of color over 255, plus the matching channel of the add value, and add 1 raises only
        // blue by one step. Example: a white pixel under color 0xFF3366 becomes red 255, green 51
        // and blue 103 (102 plus 1), with each channel clamped at 255.
        ColorFilter filter = new LightingColorFilter(color , 1);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        // Drawn at the origin with no scaling, so the result matches the source pixel for pixel.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return resultBitmap;
    }
    /**
     * Rereads the saved path, which findID already loaded, so the background follows the latest
     * stored value. An empty trimmed path uses the bundled keyboard_bg_1; anything else is decoded
     * from the file system.
     */
    protected void SetBackground()
    {
        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key,PreviewActivity.this).trim();

        // Both tests hold only for the empty string, so any non-empty path, even one naming a
        // missing file, takes the else branch.
        if (image_path.equals("") && image_path.length() <= 0)
        {
            Drawable background_image_raw;
            Bitmap back_bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.keyboard_bg_1);
            background_image_raw = new BitmapDrawable(getResources(), back_bitmap);
            keboardbg.setBackgroundDrawable(background_image_raw);
        }
        else
        {
            Drawable background_image_raw;
            // BitmapFactory.decodeFile returns null when the file is missing or is not a decodable
            // image, and that result is what goes into the BitmapDrawable.
            Bitmap back_bitmap = BitmapFactory.decodeFile(image_path);
            background_image_raw = new BitmapDrawable(getResources(), back_bitmap);
            keboardbg.setBackgroundDrawable(background_image_raw);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates blank_menu, and returning true lets the options menu be shown.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow reuses onBackPressed, so it goes through the same interstitial check as the
        // back key; super still runs afterward and its result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every resume, so ads are requested again each time the screen returns to the
     * foreground, and a new interstitial object replaces the earlier one.
     */
    @Override
    public void onResume()
    {
        // The whole body, including super.onResume, is wrapped so that a failure in consent checks
        // or ad loading does not end the activity.
        try
        {
            super.onResume();
            // Set before AdMobConsent, so the static reference points to this instance while
            // consent handling runs.
            activity = this;
            AdMobConsent();
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    /**
     * Chooses among three outcomes from saved flags and connectivity. It hides the ad area when
     * ads are removed or the device is offline, hands off to DoConsentProcess for an EEA user with
     * no consent recorded, and otherwise loads ads. Example: online with EEA_USER true and
     * ADS_CONSENT_SET false gives the consent hand-off and no LoadAd call here.
     */
    private void AdMobConsent()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if (eu_consent_Class.isOnline(PreviewActivity.this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadAd();
                    }
                    else
                    {
                        eu_consent_Class.DoConsentProcess(this, PreviewActivity.this);
                    }
                }
                else
                {
                    LoadAd();
                }
            }
            else
            {
                // When offline, the banner container is removed from layout so it takes no space,
                // and no ad objects are created here.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            // With ads removed the same container is hidden; onBackPressed also checks this flag
            // and finishes without trying an interstitial.
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one banner request and one interstitial request, both non-personalized when
     * SHOW_NON_PERSONALIZE_ADS is set, then starts both loads. The interstitial's listener ties
     * closing the ad to finishing the screen.
     */
    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            // The npa extra with value 1 asks the AdMob adapter for non-personalized ads; the
            // bundle is attached only in the branch below.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
            {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // A new interstitial is created on each call, so the one checked in ShowInterstitialAd
            // is the latest one LoadAd created.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            // The listener is set after loadAd, and only onAdClosed does any work. After a failed
            // load isLoaded stays false, and back then finishes at once.
            admob_interstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    // Finishing here means the back action completes only after the user closes
                    // the interstitial.
                    BackScreen();
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                }

                @Override
                public void onAdLoaded()
                {
                }

            });
        }
        catch (Exception e)
        {
            // An exception here stops the rest of the ad setup but not the activity.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default back behavior. Unless REMOVE_ADS is set, it routes through
     * ShowInterstitialAd, which either shows a loaded ad and leaves finishing to onAdClosed, or
     * finishes right away.
     */
    @Override
    public void onBackPressed()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }

    private void ShowInterstitialAd()
    {
        // Finishes directly when no interstitial exists, as when LoadAd never ran, or when one
        // exists but has not loaded yet.
        if (admob_interstitial != null)
        {
            if (admob_interstitial.isLoaded())
            {
                admob_interstitial.show();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }

    /**
     * Every exit path ends here; passing 0, 0 right after finish turns off the exit animation.
     */
    private void BackScreen()
    {
        finish();
        overridePendingTransition(0, 0);
    }
}
