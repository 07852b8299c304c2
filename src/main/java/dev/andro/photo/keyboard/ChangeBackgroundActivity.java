/*
 * Shows a keyboard preview styled with the user's saved key theme, text color, font and background
 * image, and lets the user take or choose a photo to use as a new background. onCreate reads the
 * saved color, font path and image path through HomeActivity helpers, binds the 45 key containers
 * and their labels, then paints the keys, the labels and the background in that order. Taking or
 * choosing a photo goes through an ImagePicker whose callback stores the decoded bitmap in
 * AppHelper.selected_bitmap and then opens SetPhotoActivity. The ad setup runs on every resume,
 * and leaving the screen, by the back key or the home arrow, may first show an interstitial whose
 * closing finishes the activity.
 */
package dev.andro.photo.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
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
import com.myhexaville.smartimagepicker.ImagePicker;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;

public class ChangeBackgroundActivity extends AppCompatActivity {

    /**
     * Static references to an instance of this screen: change_background_activity is set in
     * onCreate and activity in onResume, so each points to the latest instance that reached that
     * step; activity is also passed to the consent process.
     */
    public static Activity change_background_activity, activity;

    Intent intent;
    /**
     * Key background built in SetKeyImage from the saved theme position, together with the bitmap
     * on the next line.
     */
    Drawable key_drawable;
    Bitmap key_bitmap;
    /**
     * Asset path of the saved font, read in findID and turned into a Typeface in ChangeFont.
     */
    String selected_font_path;
    int selected_theme_position;
    ImageView img_camera, img_gallery;
    /**
     * Key containers named by row and key index; the rows hold 10, 9, 9, 7 and 10 keys, 45 in all.
     */
    RelativeLayout lin_txt1_1, lin_txt1_2, lin_txt1_3, lin_txt1_4, lin_txt1_5,
            lin_txt1_6, lin_txt1_7, lin_txt1_8, lin_txt1_9, lin_txt1_10, lin_txt2_1,
            lin_txt2_2, lin_txt2_3, lin_txt2_4, lin_txt2_5, lin_txt2_6, lin_txt2_7,
            lin_txt2_8, lin_txt2_9, lin_txt3_1, lin_txt3_2, lin_txt3_3, lin_txt3_4,
            lin_txt3_5, lin_txt3_6, lin_txt3_7, lin_txt3_8, lin_txt3_9, lin_txt4_1,
            lin_txt4_2, lin_txt4_3, lin_txt4_4, lin_txt4_5, lin_txt4_6, lin_txt4_7,
            lin_txt5_1, lin_txt5_2, lin_txt5_3, lin_txt5_4, lin_txt5_5, lin_txt5_6,
            lin_txt5_7, lin_txt5_8, lin_txt5_9, lin_txt5_10;
    /**
     * Labels matching the containers one to one; txt3_1, txt3_9, txt4_1, txt4_2, txt4_5 and txt4_7
     * also get tinted icon backgrounds in ChangeFont.
     */
    TextView txt1_1, txt1_2, txt1_3, txt1_4, txt1_5, txt1_6, txt1_7, txt1_8, txt1_9,
            txt1_10, txt2_1, txt2_2, txt2_3, txt2_4, txt2_5, txt2_6, txt2_7, txt2_8,
            txt2_9, txt3_1, txt3_2, txt3_3, txt3_4, txt3_5, txt3_6, txt3_7, txt3_8,
            txt3_9, txt4_1, txt4_2, txt4_3, txt4_4, txt4_5, txt4_6, txt4_7, txt5_1, txt5_2, txt5_3,
            txt5_4, txt5_5, txt5_6, txt5_7, txt5_8, txt5_9, txt5_10;
    private String path;
    private Uri mImageCaptureUri;

    /**
     * Color int read in findID; ChangeFont uses it both as the label text color and as the
     * multiply color for the icons in changeBitmapColor.
     */
    int selected_color;
    String image_path, camera_image_path;
    public static File takePicture_localFile;
    /**
     * Rebuilt before each camera or gallery request, so onActivityResult always forwards to the
     * picker of the most recent request.
     */
    private ImagePicker imagePicker;

    /**
     * Static, so the preview background view stays reachable through the class; it is bound in
     * SetKeyboardPreview, SetBackground writes to it, and it refers to the view of the most recent
     * onCreate.
     */
    public static LinearLayout keboardbg;
    private static final int TAKE_PICTURE = 1;
    private static final int IMAGE_PICK = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);

        // A VmPolicy built with no options turns off every VM check, including the file URI
        // exposure check that newer Android versions enable by default.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        change_background_activity = ChangeBackgroundActivity.this;
        // findID must run before SetKeyboardPreview: it loads selected_color and
        // selected_font_path, which ChangeFont reads.
        findID();
        SetKeyboardPreview();
    }

    private void findID() {

        // Installs the same empty VM policy that onCreate already set; the effect is unchanged.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_gallery = (ImageView) findViewById(R.id.img_gallery);

        // One listener serves both buttons and tells them apart by comparing the clicked view with
        // the fields; the press animation runs 50 ms and the release 125 ms.
        PushDownAnim.setPushDownAnimTo(img_camera, img_gallery).setScale(1, 10).setDurationPush(50).setDurationRelease(125).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == img_camera) {
                    openCamera();
                } else if (view == img_gallery) {
                    openGallery();
                }
            }
        });

        // The image path read here is read again and trimmed in SetBackground, so the preview
        // shows whatever path is stored when SetBackground runs.
        selected_color = HomeActivity.getFontColor(AppHelper.font_color_key, ChangeBackgroundActivity.this);
        selected_font_path = HomeActivity.getFontStyle(AppHelper.font_style_key, ChangeBackgroundActivity.this);
        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, ChangeBackgroundActivity.this).trim();
    }

    /**
     * Builds a fresh picker, then launches the camera through it; the photo comes back through
     * onActivityResult and the picker callback.
     */
    protected void openCamera() {
        refreshImagePicker();
        imagePicker.openCamera();
    }

    private void refreshImagePicker() {

        // The callback decodes the returned URI through the content resolver into the shared
        // AppHelper.selected_bitmap and opens SetPhotoActivity only after that assignment
        // succeeds.
        imagePicker = new ImagePicker(ChangeBackgroundActivity.this, null, uri -> {
            // If decoding throws, for example on a URI that cannot be opened, the exception is
            // dropped and SetPhotoActivity is not opened.
            try {
                AppHelper.selected_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                SetPhotoScreen();
            } catch (Exception e) {
                e.toString();
            }
        });
    }

    /**
     * Same flow as openCamera, but launches the picture chooser instead of the camera.
     */
    protected void openGallery() {
        refreshImagePicker();
        imagePicker.choosePicture(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super runs first, then the result goes to the picker so it can call its callback.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // If no picker has been built in this instance, imagePicker is null and the resulting
            // exception is caught and printed, so the result is dropped.
            imagePicker.handleActivityResult(resultCode, requestCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the MediaStore DATA column for a content URI and returns its value from the first
     * row, or null when the query gives no cursor. With an empty cursor moveToFirst fails and
     * getString throws. managedQuery ties the cursor to this activity's lifecycle, so it is not
     * closed here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Called from the picker callback once AppHelper.selected_bitmap holds the new image.
     */
    private void SetPhotoScreen() {
        Intent intent = new Intent(ChangeBackgroundActivity.this, SetPhotoActivity.class);
        startActivity(intent);
    }

    /**
     * Paints the preview background from the stored image path, falling back to a bundled image
     * when no path is stored.
     */
    protected void SetBackground() {

        image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, ChangeBackgroundActivity.this).trim();

        // True exactly when the trimmed stored path is empty; the second test adds nothing, since
        // an empty string always has length 0.
        if (image_path.equals("") && image_path.length() <= 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.keyboard_bg_1);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            keboardbg.setBackgroundDrawable(bitmapDrawable);
        } else {
            // decodeFile returns null when the file is missing or cannot be decoded; the drawable
            // is still built and set in that case.
            Bitmap bitmap = BitmapFactory.decodeFile(image_path);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            keboardbg.setBackgroundDrawable(bitmapDrawable);
        }
    }

    /**
     * Binds every container and label before calling the three painting methods, because all of
     * them dereference these fields and would throw on null.
     */
    private void SetKeyboardPreview() {

        keboardbg = (LinearLayout) findViewById(R.id.keboardbg);
        lin_txt1_1 = (RelativeLayout) findViewById(R.id.lin_txt1_1);
        lin_txt1_2 = (RelativeLayout) findViewById(R.id.lin_txt1_2);
        lin_txt1_3 = (RelativeLayout) findViewById(R.id.lin_txt1_3);
        lin_txt1_4 = (RelativeLayout) findViewById(R.id.lin_txt1_4);
        lin_txt1_5 = (RelativeLayout) findViewById(R.id.lin_txt1_5);
        lin_txt1_6 = (RelativeLayout) findViewById(R.id.lin_txt1_6);
        lin_txt1_7 = (RelativeLayout) findViewById(R.id.lin_txt1_7);
        lin_txt1_8 = (RelativeLayout) findViewById(R.id.lin_txt1_8);
        lin_txt1_9 = (RelativeLayout) findViewById(R.id.lin_txt1_9);
        lin_txt1_10 = (RelativeLayout) findViewById(R.id.lin_txt1_10);
        lin_txt2_1 = (RelativeLayout) findViewById(R.id.lin_txt2_1);
        lin_txt2_2 = (RelativeLayout) findViewById(R.id.lin_txt2_2);
        lin_txt2_3 = (RelativeLayout) findViewById(R.id.lin_txt2_3);
        lin_txt2_4 = (RelativeLayout) findViewById(R.id.lin_txt2_4);
        lin_txt2_5 = (RelativeLayout) findViewById(R.id.lin_txt2_5);
        lin_txt2_6 = (RelativeLayout) findViewById(R.id.lin_txt2_6);
        lin_txt2_7 = (RelativeLayout) findViewById(R.id.lin_txt2_7);
        lin_txt2_8 = (RelativeLayout) findViewById(R.id.lin_txt2_8);
        lin_txt2_9 = (RelativeLayout) findViewById(R.id.lin_txt2_9);
        lin_txt3_1 = (RelativeLayout) findViewById(R.id.lin_txt3_1);
        lin_txt3_2 = (RelativeLayout) findViewById(R.id.lin_txt3_2);
        lin_txt3_3 = (RelativeLayout) findViewById(R.id.lin_txt3_3);
        lin_txt3_4 = (RelativeLayout) findViewById(R.id.lin_txt3_4);
        lin_txt3_5 = (RelativeLayout) findViewById(R.id.lin_txt3_5);
        lin_txt3_6 = (RelativeLayout) findViewById(R.id.lin_txt3_6);
        lin_txt3_7 = (RelativeLayout) findViewById(R.id.lin_txt3_7);
        lin_txt3_8 = (RelativeLayout) findViewById(R.id.lin_txt3_8);
        lin_txt3_9 = (RelativeLayout) findViewById(R.id.lin_txt3_9);
        lin_txt4_1 = (RelativeLayout) findViewById(R.id.lin_txt4_1);
        lin_txt4_2 = (RelativeLayout) findViewById(R.id.lin_txt4_2);
        lin_txt4_3 = (RelativeLayout) findViewById(R.id.lin_txt4_3);
        lin_txt4_4 = (RelativeLayout) findViewById(R.id.lin_txt4_4);
        lin_txt4_5 = (RelativeLayout) findViewById(R.id.lin_txt4_5);
        lin_txt4_6 = (RelativeLayout) findViewById(R.id.lin_txt4_6);
        lin_txt4_7 = (RelativeLayout) findViewById(R.id.lin_txt4_7);
        lin_txt5_1 = (RelativeLayout) findViewById(R.id.lin_txt5_1);
        lin_txt5_2 = (RelativeLayout) findViewById(R.id.lin_txt5_2);
        lin_txt5_3 = (RelativeLayout) findViewById(R.id.lin_txt5_3);
        lin_txt5_4 = (RelativeLayout) findViewById(R.id.lin_txt5_4);
        lin_txt5_5 = (RelativeLayout) findViewById(R.id.lin_txt5_5);
        lin_txt5_6 = (RelativeLayout) findViewById(R.id.lin_txt5_6);
        lin_txt5_7 = (RelativeLayout) findViewById(R.id.lin_txt5_7);
        lin_txt5_8 = (RelativeLayout) findViewById(R.id.lin_txt5_8);
        lin_txt5_9 = (RelativeLayout) findViewById(R.id.lin_txt5_9);
        lin_txt5_10 = (RelativeLayout) findViewById(R.id.lin_txt5_10);

        txt1_1 = (TextView) findViewById(R.id.txt1_1);
        txt1_2 = (TextView) findViewById(R.id.txt1_2);
        txt1_3 = (TextView) findViewById(R.id.txt1_3);
        txt1_4 = (TextView) findViewById(R.id.txt1_4);
        txt1_5 = (TextView) findViewById(R.id.txt1_5);
        txt1_6 = (TextView) findViewById(R.id.txt1_6);
        txt1_7 = (TextView) findViewById(R.id.txt1_7);
        txt1_8 = (TextView) findViewById(R.id.txt1_8);
        txt1_9 = (TextView) findViewById(R.id.txt1_9);
        txt1_10 = (TextView) findViewById(R.id.txt1_10);
        txt2_1 = (TextView) findViewById(R.id.txt2_1);
        txt2_2 = (TextView) findViewById(R.id.txt2_2);
        txt2_3 = (TextView) findViewById(R.id.txt2_3);
        txt2_4 = (TextView) findViewById(R.id.txt2_4);
        txt2_5 = (TextView) findViewById(R.id.txt2_5);
        txt2_6 = (TextView) findViewById(R.id.txt2_6);
        txt2_7 = (TextView) findViewById(R.id.txt2_7);
        txt2_8 = (TextView) findViewById(R.id.txt2_8);
        txt2_9 = (TextView) findViewById(R.id.txt2_9);
        txt3_1 = (TextView) findViewById(R.id.txt3_1);
        txt3_2 = (TextView) findViewById(R.id.txt3_2);
        txt3_3 = (TextView) findViewById(R.id.txt3_3);
        txt3_4 = (TextView) findViewById(R.id.txt3_4);
        txt3_5 = (TextView) findViewById(R.id.txt3_5);
        txt3_6 = (TextView) findViewById(R.id.txt3_6);
        txt3_7 = (TextView) findViewById(R.id.txt3_7);
        txt3_8 = (TextView) findViewById(R.id.txt3_8);
        txt3_9 = (TextView) findViewById(R.id.txt3_9);
        txt4_1 = (TextView) findViewById(R.id.txt4_1);
        txt4_2 = (TextView) findViewById(R.id.txt4_2);
        txt4_3 = (TextView) findViewById(R.id.txt4_3);
        txt4_4 = (TextView) findViewById(R.id.txt4_4);
        txt4_5 = (TextView) findViewById(R.id.txt4_5);
        txt4_6 = (TextView) findViewById(R.id.txt4_6);
        txt4_7 = (TextView) findViewById(R.id.txt4_7);
        txt5_1 = (TextView) findViewById(R.id.txt5_1);
        txt5_2 = (TextView) findViewById(R.id.txt5_2);
        txt5_3 = (TextView) findViewById(R.id.txt5_3);
        txt5_4 = (TextView) findViewById(R.id.txt5_4);
        txt5_5 = (TextView) findViewById(R.id.txt5_5);
        txt5_6 = (TextView) findViewById(R.id.txt5_6);
        txt5_7 = (TextView) findViewById(R.id.txt5_7);
        txt5_8 = (TextView) findViewById(R.id.txt5_8);
        txt5_9 = (TextView) findViewById(R.id.txt5_9);
        txt5_10 = (TextView) findViewById(R.id.txt5_10);

        // Order: key images first, then label colors, icons and font, then the preview background.
        SetKeyImage();
        ChangeFont();
        SetBackground();
    }

    private void SetKeyImage() {

        // Positions 0 to 15 map to back_key_1 to back_key_16, e.g. position 4 gives back_key_5.
        // Any other position leaves key_bitmap and key_drawable as they were, which on the first
        // call is null, so setBackground(null) leaves the keys with no background.
        selected_theme_position = HomeActivity.getThemePosition(AppHelper.theme_position_key, ChangeBackgroundActivity.this);

        if (selected_theme_position == 0) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_1);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 1) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_2);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 2) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_3);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 3) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_4);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 4) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_5);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 5) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_6);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 6) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_7);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 7) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_8);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 8) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_9);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 9) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_10);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 10) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_11);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 11) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_12);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 12) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_13);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 13) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_14);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 14) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_15);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        } else if (selected_theme_position == 15) {
            key_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_key_16);
            key_drawable = new BitmapDrawable(getResources(), key_bitmap);
        }

        // Every container receives the same Drawable instance rather than a separate copy.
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

    private void ChangeFont() {

        // Each special-key icon is decoded from resources, tinted with the saved color by
        // changeBitmapColor and set as that label's background: shift on txt3_1, delete on txt3_9,
        // done on txt4_1, voice on txt4_2, space on txt4_5 and return on txt4_7.
        Bitmap shift_bmp = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_shift_holo_dark), selected_color);
        BitmapDrawable shift_drawable = new BitmapDrawable(getResources(), shift_bmp);
        txt3_1.setBackground(shift_drawable);

        Bitmap backspace_bmp = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_delete_holo_dark), selected_color);
        BitmapDrawable backspace_drawable = new BitmapDrawable(getResources(), backspace_bmp);
        txt3_9.setBackground(backspace_drawable);

        Bitmap done_bmp = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.system_keyboard_done), selected_color);
        BitmapDrawable done_drawable = new BitmapDrawable(getResources(), done_bmp);
        txt4_1.setBackground(done_drawable);

        Bitmap voice_bmp = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_voice_holo_dark), selected_color);
        BitmapDrawable voice_drawable = new BitmapDrawable(getResources(), voice_bmp);
        txt4_2.setBackground(voice_drawable);

        Bitmap space_bmp = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_space_holo_dark), selected_color);
        BitmapDrawable space_drawable = new BitmapDrawable(getResources(), space_bmp);
        txt4_5.setBackground(space_drawable);

        Bitmap enter_bmp = changeBitmapColor(BitmapFactory.decodeResource(getResources(), R.drawable.sym_keyboard_return_holo_dark), selected_color);
        BitmapDrawable enter_drawable = new BitmapDrawable(getResources(), enter_bmp);
        txt4_7.setBackground(enter_drawable);


        // The text color goes to all 45 labels, the six with icon backgrounds included.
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


        // createFromAsset throws if selected_font_path does not name a font asset it can load, and
        // nothing on this path from onCreate catches it.
        Typeface typeface = Typeface.createFromAsset(getAssets(), selected_font_path);

        // One Typeface instance is shared by all 45 labels.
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
     * Returns a new ARGB_8888 bitmap the size of the source, drawn through a LightingColorFilter.
     * Each RGB channel is multiplied by the matching channel of color divided by 255, then the add
     * value 1, which lands on blue, is added and the result clamped to 255. Example: with color
     * 0xFF2196F3 a white pixel (255, 255, 255) becomes (33, 150, 243 + 1 = 244); a black pixel
     * becomes (0, 0, 1). Alpha is not touched, so transparent parts of an icon stay transparent.
     */
    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        // Drawing at 0,0 onto a bitmap of equal size passes each source pixel once through the
        // filter; the source bitmap itself is not changed.
        canvas.drawBitmap(sourceBitmap, 0, 0, p);
        return resultBitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow takes the same path as the back key, so it may show the
        // interstitial before the screen closes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // super.onResume and the ad setup share this try, so any exception from the consent check
        // or ad loading is swallowed.
        try {
            super.onResume();
            // Set before AdMobConsent because the consent process receives it as its second
            // argument.
            activity = ChangeBackgroundActivity.this;
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    AdView admob_banner_view;
    RelativeLayout rel_ad_layout;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest;
    AdRequest interstitial_adRequest;

    /**
     * Decides per resume whether to load ads. With REMOVE_ADS stored as true, or no connection,
     * the ad area is hidden. Otherwise an EEA user with ADS_CONSENT_SET gets ads, an EEA user
     * without it goes through the consent process, and any other user gets ads right away.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (eu_consent_Class.isOnline(ChangeBackgroundActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        // No ad is loaded on this resume while consent is still being collected,
                        // so admob_interstitial keeps its earlier value, null if none was loaded.
                        eu_consent_Class.DoConsentProcess(ChangeBackgroundActivity.this, activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                // With no connection no ad objects are created, so unless an earlier resume loaded
                // one, admob_interstitial stays null and back goes straight to BackScreen.
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {

        try {
            Bundle extras = new Bundle();
            // The npa value "1" is the AdMob flag for non-personalized ads; the bundle is attached
            // to the requests only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // The banner is looked up and reloaded on each call, so every qualifying resume issues
            // a new banner request.
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // A new interstitial is built and loaded on each call, so the field always refers to
            // the latest one and any older one is dropped.
            admob_interstitial = new InterstitialAd(ChangeBackgroundActivity.this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            // Closing the interstitial finishes the activity, completing the back action that
            // showed it; load success and failure need no handling because ShowInterstitialAd
            // checks isLoaded before showing.
            admob_interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * super.onBackPressed is never called; leaving always goes through finish in BackScreen,
     * either right away or once the interstitial is closed.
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
     * Leaves at once when no interstitial exists or it has not finished loading, so the back
     * action never waits on an ad.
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

    private void BackScreen() {
        finish();
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }
}
