/*
 * Shows a live preview of the custom keyboard, lets the user pick the key text color and open the
 * font style screen, and loads and shows AdMob ads. On create it reads the saved color, font path
 * and background path through HomeActivity. SetKeyboardPreview then binds the 45 key cells and
 * labels and applies the theme's key image, the color and typeface, and the background, in that
 * order. The color dialog writes into the shared selected_color field, saves it on confirm and
 * reruns ChangeFont. Each resume rechecks the ad and consent flags, and a back press may first
 * show the interstitial, whose close finishes the activity.
 */
package dev.andro.photo.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.thekhaeng.pushdownanim.PushDownAnim;

@SuppressLint("NewApi")
public class ChangeFontColorStyle extends AppCompatActivity {

    String TAG = "ChangeFontColorStyle ::";
    public static Typeface font_type;
    public static int font_color;
    /**
     * Root view of the preview, bound in SetKeyboardPreview and given its background by
     * SetBackground; being static, it is reachable without an instance of this class.
     */
    public static LinearLayout keboardbg;
    RelativeLayout rel_font_color, rel_font_style;
    /**
     * Color applied to every label and icon of the preview; loaded from storage in onCreate, then
     * overwritten at once by each pick in the color dialog, before the user confirms.
     */
    int selected_color;
    /**
     * Asset path of the label font, read once in onCreate and turned into a typeface by
     * ChangeFont.
     */
    String selected_font_path;
    /**
     * Refreshed on each resume and handed to the consent flow in AdMobConsent.
     */
    public static Activity activity;
    AdView admob_banner_view;
    /**
     * Built in LoadAd, either with the non-personalized extras bundle or as plain requests.
     */
    AdRequest banner_adRequest, interstitial_adRequest;
    boolean is_theme_background;
    /**
     * Set to the instance in onCreate, as a static handle to this screen.
     */
    public static Activity font_customize_activity;
    /**
     * Key background built by SetKeyImage; the one instance is set on every key cell.
     */
    Drawable key_drawable;
    int theme_position,final_color;
    String image_path;
    Bitmap key_bitmap;
    /**
     * Key cells of the preview, grouped by their first number into five sets of 10, 9, 9, 7 and
     * 10, 45 in all; each gets the key background.
     */
    RelativeLayout lin_txt1_1,
            lin_txt1_2,lin_txt1_3,lin_txt1_4,lin_txt1_5,lin_txt1_6,lin_txt1_7,lin_txt1_8,lin_txt1_9,lin_txt1_10,lin_txt2_1,
            lin_txt2_2,lin_txt2_3,lin_txt2_4,lin_txt2_5,lin_txt2_6,lin_txt2_7,lin_txt2_8,lin_txt2_9,lin_txt3_1,lin_txt3_2,lin_txt3_3,lin_txt3_4,lin_txt3_5,lin_txt3_6,lin_txt3_7,
            lin_txt3_8,lin_txt3_9,lin_txt4_1,lin_txt4_2,lin_txt4_3,lin_txt4_4,lin_txt4_5,lin_txt4_6,lin_txt4_7,lin_txt5_1,lin_txt5_2,lin_txt5_3,lin_txt5_4,lin_txt5_5,
            lin_txt5_6,lin_txt5_7,lin_txt5_8,lin_txt5_9,lin_txt5_10;
    /**
     * Labels inside the key cells, grouped the same way; ChangeFont sets color and typeface on all
     * of them and icon backgrounds on six.
     */
    TextView
            txt1_1,txt1_2,txt1_3,txt1_4,txt1_5,txt1_6,txt1_7,txt1_8,txt1_9,txt1_10,txt2_1,txt2_2,txt2_3,txt2_4,txt2_5,
            txt2_6,txt2_7,txt2_8,txt2_9,txt3_1,txt3_2,txt3_3,txt3_4,txt3_5,txt3_6,txt3_7,txt3_8,txt3_9,txt4_1,txt4_2,txt4_3,txt4_4,
            txt4_5,txt4_6,txt4_7,txt5_1,txt5_2,txt5_3,txt5_4,txt5_5,txt5_6,txt5_7,txt5_8,txt5_9,txt5_10;

    /**
     * Replaced by a new instance on every LoadAd call and null until LoadAd first runs, which
     * ShowInterstitialAd checks before use.
     */
    InterstitialAd admob_interstitial;
    /**
     * Looked up only on the paths in AdMobConsent that hide the ad area.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Theme index read by SetKeyImage; the values 0 to 15 each select a key image.
     */
    int selected_theme_position;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below and in SetKeyboardPreview, or the
        // lookups find nothing.
        setContentView(R.layout.activity_change_folor_fonts);
        font_customize_activity = this;
        font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);
        font_color = getResources().getColor(R.color.white);
        // The stored color and font path must be read before SetKeyboardPreview runs, because
        // ChangeFont uses both fields.
        selected_color = HomeActivity.getFontColor(AppHelper.font_color_key, ChangeFontColorStyle.this);
        selected_font_path = HomeActivity.getFontStyle(AppHelper.font_style_key, ChangeFontColorStyle.this);
        // Trimmed, so a path of only spaces counts as empty; SetBackground reads and trims the
        // path again on its own.
        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, ChangeFontColorStyle.this).trim();
        // Binds and styles every preview view, so it has to stay after setContentView and the
        // reads above.
        SetKeyboardPreview();
        rel_font_color = (RelativeLayout) findViewById(R.id.rel_font_color);
        rel_font_style = (RelativeLayout) findViewById(R.id.rel_font_style);
        // Gives both option layouts the press-down animation, 50 ms on push and 125 ms on release,
        // with one listener that tells the two apart by identity.
        PushDownAnim.setPushDownAnimTo(rel_font_color, rel_font_style).setScale(1, 10).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == rel_font_color) {
                    openColorPicker();
                } else if (v == rel_font_style) {
                    SetFontStyleScreen();
                }
            }
        });

        // These direct listeners run the same action for each layout as the shared listener above.
        rel_font_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openColorPicker();
            }
        });
        rel_font_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetFontStyleScreen();
            }
        });
    }

    /**
     * Opens a dialog with an HSL picker, a color swatch and a confirm area; picking previews the
     * color on the swatch, and confirming saves and applies it.
     */
    protected void openColorPicker() {
        // The views are looked up in the dialog's own content, not in the activity layout.
        final Dialog dialog = new Dialog(ChangeFontColorStyle.this,R.style.TransparentBackground);
        dialog.setContentView(R.layout.dialog_colorpicker);
        final HSLColorPicker pikolo = (HSLColorPicker) dialog.findViewById(R.id.colorPicker);
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        final RelativeLayout rltv_select_color_text = (RelativeLayout) dialog.findViewById(R.id.rltv_select_color_text);
        pikolo.setColorSelectionListener(new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                // MULTIPLY scales each channel of the swatch background by the picked color, so a
                // white swatch shows the color as it is; a pick of 0xFF808080 turns 255 into about
                // 128 on each channel.
                imageView.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                // The field changes on every pick, while storage changes only on the confirm tap
                // below.
                selected_color = color;
            }
        });
        rltv_select_color_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the color as a signed int; opaque red, 0xFFFF0000, prints as -65536.
                Log.e("Text Selected Color ::", String.valueOf(selected_color));
                // Saving before ChangeFont keeps storage and preview in step, and the dialog is
                // dismissed only after the preview is redrawn.
                HomeActivity.setFontColor(AppHelper.font_color_key, selected_color, ChangeFontColorStyle.this);
                ChangeFont();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds the preview root and all 45 key cells and labels, then styles them; the three calls at
     * its end read these fields, so the lookups must come first.
     */
    private void SetKeyboardPreview() {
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

        SetKeyImage();
        ChangeFont();
        SetBackground();
    }

    /**
     * Reads the saved theme index and loads the matching key image: index n loads back_key_(n+1),
     * so index 3 loads back_key_4.
     */
    private void SetKeyImage() {
        selected_theme_position = HomeActivity.getThemePosition(AppHelper.theme_position_key, ChangeFontColorStyle.this);
        // An index outside 0 to 15 matches no branch and leaves key_drawable as it was, which is
        // null on the first call.
        if (selected_theme_position == 0) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_1);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 1) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_2);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 2) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_3);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 3) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_4);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 4) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_5);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 5) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_6);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 6) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_7);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 7) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_8);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 8) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_9);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 9) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_10);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 10) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_11);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 11) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_12);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 12) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_13);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 13) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_14);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 14) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_15);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        else if (selected_theme_position == 15) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_16);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }
        // The same drawable instance goes to every key cell, so any change to its state shows on
        // all of them at once.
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
     * Redraws the labels and icons from selected_color and selected_font_path; runs at startup and
     * after each confirmed color pick.
     */
    protected void ChangeFont() {

        // Six icons (shift, delete, done, voice, space, return) are decoded fresh and tinted, then
        // set on txt3_1, txt3_9, txt4_1, txt4_2, txt4_5 and txt4_7; decoding anew on each call
        // keeps a new color from stacking on an older tint.
        Bitmap shift= BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_shift_holo_dark);
        shift=changeBitmapColor(shift,selected_color);
        BitmapDrawable shift1=new BitmapDrawable(getResources(),shift);
        txt3_1.setBackground(shift1);

        Bitmap backspace= BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_delete_holo_dark);
        backspace = changeBitmapColor(backspace,selected_color);
        BitmapDrawable backspace1 = new  BitmapDrawable(getResources(),backspace);
        txt3_9.setBackground(backspace1);

        Bitmap keyboard= BitmapFactory.decodeResource(getResources(), R.drawable.system_keyboard_done);
        keyboard = changeBitmapColor(keyboard,selected_color);
        BitmapDrawable keyboard1 = new BitmapDrawable(getResources(),keyboard );
        txt4_1.setBackground(keyboard1);

        Bitmap mic= BitmapFactory.decodeResource(getResources(),R.drawable.sym_keyboard_voice_holo_dark);
        mic= changeBitmapColor(mic,selected_color);
        BitmapDrawable mic1 = new BitmapDrawable(getResources(),mic);
        txt4_2.setBackground(mic1);

        Bitmap space = BitmapFactory.decodeResource(getResources(),R.drawable.sym_keyboard_space_holo_dark);
        space = changeBitmapColor(space,selected_color);
        BitmapDrawable space1 = new BitmapDrawable(getResources(),space);
        txt4_5.setBackground(space1);

        Bitmap enter = BitmapFactory.decodeResource(getResources(),R.drawable.sym_keyboard_return_holo_dark);
        enter = changeBitmapColor(enter,selected_color);
        BitmapDrawable enter1 = new BitmapDrawable(getResources(),enter);
        txt4_7.setBackground(enter1);

        // The text color goes on all 45 labels, including the six that carry tinted icons.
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

        // One typeface is built per call from the asset path and shared by every label.
        Typeface type = Typeface.createFromAsset(getAssets(), selected_font_path);
        txt1_1.setTypeface(type);
        txt1_2.setTypeface(type);
        txt1_3.setTypeface(type);
        txt1_4.setTypeface(type);
        txt1_5.setTypeface(type);
        txt1_6.setTypeface(type);
        txt1_7.setTypeface(type);
        txt1_8.setTypeface(type);
        txt1_9.setTypeface(type);
        txt1_10.setTypeface(type);
        txt2_1.setTypeface(type);
        txt2_2.setTypeface(type);
        txt2_3.setTypeface(type);
        txt2_4.setTypeface(type);
        txt2_5.setTypeface(type);
        txt2_6.setTypeface(type);
        txt2_7.setTypeface(type);
        txt2_8.setTypeface(type);
        txt2_9.setTypeface(type);
        txt3_1.setTypeface(type);
        txt3_2.setTypeface(type);
        txt3_3.setTypeface(type);
        txt3_4.setTypeface(type);
        txt3_5.setTypeface(type);
        txt3_6.setTypeface(type);
        txt3_7.setTypeface(type);
        txt3_8.setTypeface(type);
        txt3_9.setTypeface(type);
        txt4_1.setTypeface(type);
        txt4_2.setTypeface(type);
        txt4_3.setTypeface(type);
        txt4_4.setTypeface(type);
        txt4_5.setTypeface(type);
        txt4_6.setTypeface(type);
        txt4_7.setTypeface(type);
        txt5_1.setTypeface(type);
        txt5_2.setTypeface(type);
        txt5_3.setTypeface(type);
        txt5_4.setTypeface(type);
        txt5_5.setTypeface(type);
        txt5_6.setTypeface(type);
        txt5_7.setTypeface(type);
        txt5_8.setTypeface(type);
        txt5_9.setTypeface(type);
        txt5_10.setTypeface(type);
    }

    // Tints a copy of the bitmap with the given color using a lighting filter.
    private Bitmap changeBitmapColor(Bitmap bitmap, int color) {
        // The copy is a new mutable bitmap of the source's size, so the decoded resource is left as
        // it was.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        // LightingColorFilter multiplies each RGB channel by that channel of color over 255, then
        // adds the second argument as an RGB value, so 1 adds only to blue. A white pixel with
        // color 0xFFFF0000 gives red 255, green 0, blue 0 plus 1. Alpha is left as it was, so
        // transparent parts of an icon stay transparent.
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        // The source is drawn into the empty copy, so every pixel takes its tinted value.
        canvas.drawBitmap(bitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * Starts the font style screen on top of this one, which stays in the back stack.
     */
    protected void SetFontStyleScreen() {
        startActivity(new Intent(ChangeFontColorStyle.this, SetFontsStyleActivity.class));
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button is treated as a back press, so it goes through the same ad
        // step as onBackPressed.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the preview background: the built-in keyboard_bg_1 when the saved path is empty,
     * otherwise the image decoded from that file path.
     */
    protected void SetBackground() {
        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, ChangeFontColorStyle.this).trim();
        if ((image_path.equals("")) && image_path.length() <= 0) {
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.keyboard_bg_1);
            BitmapDrawable BG = new BitmapDrawable(getResources(), bg);
            keboardbg.setBackgroundDrawable(BG);
        }
        else {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap bg = BitmapFactory.decodeFile(image_path);
            BitmapDrawable BG = new BitmapDrawable(getResources(), bg);
            keboardbg.setBackgroundDrawable(BG);
        }
    }

    /**
     * Each resume refreshes the static activity handle and reruns the ad and consent check; an
     * exception from these steps is caught here and goes no further.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            // Must be set before AdMobConsent, which passes this field to the consent flow.
            ChangeFontColorStyle.activity = ChangeFontColorStyle.this;
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Decides whether ads load: with REMOVE_ADS set or the device offline the ad area is hidden;
     * an EEA user gets ads only once ADS_CONSENT_SET is true and otherwise enters the consent
     * process; any other user gets ads at once.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(ChangeFontColorStyle.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        eu_consent_Class.DoConsentProcess(ChangeFontColorStyle.this, activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the banner and interstitial requests, loads the banner into banner_ad and starts
     * loading a new interstitial; an exception anywhere in these steps is printed and not passed
     * on.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // For AdMob, the npa extra set to 1 asks for non-personalized ads; the bundle is
            // attached only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);
            // A new interstitial replaces the field on every resume, so a back press sees only the
            // latest one.
            admob_interstitial = new InterstitialAd(ChangeFontColorStyle.this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                // The interstitial is shown only from ShowInterstitialAd on a back press, so
                // closing it completes that back navigation by finishing the activity.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }

                // No action on a failed load: isLoaded stays false, so a later back press goes
                // straight to BackScreen.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unless ads are removed, leaving goes through ShowInterstitialAd; the activity then finishes
     * either at once or when the shown ad is closed.
     */
    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }

    }

    /**
     * Shows the interstitial only when one exists and has loaded; otherwise, as when offline or
     * while consent is pending and LoadAd never ran, it finishes directly.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null) {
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
     * Finishes the activity with no exit animation, since overridePendingTransition(0, 0) selects
     * no transition.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }
}
