/*
 * Robolectric tests of the background-photo flow. Each test opens ChangeBackgroundActivity from
 * the hub screen, starts the camera or gallery, delivers the result, confirms on SetPhotoActivity,
 * and then checks the stored path and the painted keyboards. DecodingMedia replaces
 * MediaStore.Images.Media.getBitmap so the picked bytes are really decoded. MediaScanner answers
 * the camera intent's request for an output Uri. Real pixels must survive so that the colours
 * drawn in a test image can be found again in the saved file and on the keyboard backgrounds.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Native graphics mode keeps real pixel data, which getPixel and the colour checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ChangeBackgroundActivityTest.DecodingMedia.class)
public class ChangeBackgroundActivityTest {

    /**
     * This is the font name the keyboards are expected to use when no font has been chosen.
     */
    private static final String FONT = "ROBOTO-MEDIUM.TTF";

    @Test
    public void cameraPhotoBecomesTheBackgroundOfEveryKeyboard() throws IOException {
        // A distinct colour lets the checks tell the photo apart from the default background.
        int photo = Color.rgb(200, 40, 90);
        // The provider is registered under MediaStore.AUTHORITY so that starting the camera intent
        // finds MediaScanner.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        ChangeBackgroundActivity screen = open();
        screen.findViewById(R.id.img_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The scheme is "file" because MediaScanner.call answers with Uri.fromFile, so the test
        // can write straight to that path.
        assertEquals("file", output.getScheme());
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // The PNG is written where the camera would write its output, before the result is
            // delivered.
            image(photo).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The stored file sits directly in AppHelper.folder_name under external storage, where
        // SetPhotoActivity writes.
        File saved = new File(confirm(screen, camera, Activity.RESULT_OK, null));
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppHelper.folder_name), saved.getParentFile());
        assertTrue(saved.isFile());
        // The expected keyboard has theme 0, white text, the default font and the photo as
        // background.
        Screens.assertKeyboard(screen.findViewById(R.id.keboardbg), 0, Color.WHITE, FONT, photo);
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // ThemesActivity's grid task stays queued
        // Screens built afterwards read the stored path, which shows the choice outlives the
        // screen that made it.
        for (Class<? extends Activity> later : List.of(PreviewActivity.class, ThemesActivity.class, ChangeFontColorStyle.class)) {
            Activity built = Robolectric.buildActivity(later).setup().get();
            Screens.assertKeyboard(built.findViewById(R.id.keboardbg), 0, Color.WHITE, FONT, photo);
        }
    }

    @Test
    public void cancelledPickChangesNothingAndAGalleryPickIsSaved() {
        int picked = Color.rgb(30, 160, 220);
        ChangeBackgroundActivity screen = open();
        screen.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick must start no SetPhotoActivity and must leave the stored path at its ""
        // default.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("", HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, screen));

        screen.findViewById(R.id.img_gallery).performClick();
        pick = shadowOf(screen).getNextStartedActivity();
        // Any content Uri works here: registerInputStream serves the PNG bytes for it, and
        // DecodingMedia decodes them.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image(picked).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        Bitmap saved = BitmapFactory.decodeFile(confirm(screen, pick, Activity.RESULT_OK, new Intent().setData(uri)));
        // assertNear is used instead of equality because SetPhotoActivity stores a JPEG, which is
        // lossy even at quality 100.
        Screens.assertNear(picked, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        Screens.assertNear(picked, Screens.middle(screen.findViewById(R.id.keboardbg).getBackground()));
    }

    private static ChangeBackgroundActivity open() {
        return Screens.open(Screens.hub(), R.id.img_chng_background, ChangeBackgroundActivity.class);
    }

    /** Delivers the picker's result, confirms on SetPhotoActivity and returns the stored path. */
    private static String confirm(ChangeBackgroundActivity screen, Intent request, int result, Intent data) {
        // receiveResult delivers the result to the screen's onActivityResult as if the picker or
        // camera had returned.
        shadowOf(screen).receiveResult(request, result, data);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetPhotoActivity.class.getName(), started.getComponent().getClassName());
        // Building with the intent the screen actually started carries across whatever that intent
        // holds.
        SetPhotoActivity setPhoto = Robolectric.buildActivity(SetPhotoActivity.class, started).setup().get();
        setPhoto.findViewById(R.id.btn_set_photo).performClick();
        // Finishing shows that the click ran SavePhoto through to finish().
        assertTrue(setPhoto.isFinishing());
        String saved = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, screen);
        // A non-empty path shows that the write succeeded, since SetPhotoActivity stores the path
        // only after the file is written.
        assertNotEquals("", saved);
        return saved;
    }

    private static Bitmap image(int color) {
        // A small 40 by 30 ARGB_8888 bitmap; eraseColor fills every pixel, so any pixel sampled is
        // the given colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Robolectric's getBitmap returns a blank 100x100 bitmap; this one decodes the Uri's stream. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream, and decodeStream returns null if the bytes are
            // not an image.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The media scanner a camera intent meets (targetSdk 28: starting it asks the scanner for the
     * output file's Uri); this one answers with the file's own Uri, which the camera writes to.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The path comes from the camera start, and the answer puts that file's Uri under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
