/*
 * Shared by the screen tests: open taps a view and builds whatever activity the tap started, and
 * hub builds the customisation screen directly. assertKeyboard reads a keyboard view against theme
 * art, label colour, font widths, icon tint and size, and background. Colours are read by drawing
 * into a small bitmap and taking the centre pixel, so each drawable counts as its middle colour.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: moving between screens as a user does, and reading what a keyboard shows. */
final class Screens {

    /**
     * Keys per row, top to bottom: 10 + 9 + 9 + 7 + 10 = 45 labels, named txtR_C, with containers
     * named lin_txtR_C.
     */
    static final int[] ROWS = {10, 9, 9, 7, 10};
    static final int[] ICONS = {R.id.txt3_1, R.id.txt3_9, R.id.txt4_1, R.id.txt4_2, R.id.txt4_5, R.id.txt4_7};
    /**
     * The art each entry of ICONS is expected to show, pair by pair in the same order.
     */
    static final int[] ICON_ART = {R.drawable.sym_keyboard_shift_holo_dark, R.drawable.sym_keyboard_delete_holo_dark,
            R.drawable.system_keyboard_done, R.drawable.sym_keyboard_voice_holo_dark,
            R.drawable.sym_keyboard_space_holo_dark, R.drawable.sym_keyboard_return_holo_dark};

    /** Taps the view and builds the screen that the tap started. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each tap is read once. If the
        // tap started nothing, it returns null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building with the started intent passes its extras on, and setup runs the activity up to
        // resumed and visible.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static CustomizationActivity hub() {
        return Robolectric.buildActivity(CustomizationActivity.class).setup().get();
    }

    /** The colour a drawable paints at its middle. */
    static int middle(Drawable drawable) {
        // An 8 by 8 bitmap is enough, because the pixel at (4, 4) is its middle.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    static int resourceColor(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        // Centre pixel of the decoded resource, e.g. (50, 50) of a 100 by 100 image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void assertNear(int expected, int actual) {
        // Passes when red, green and blue each differ by at most 3, with alpha ignored. For
        // example, 0xFF20A040 against 0xFF22A03E passes.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    /**
     * Asserts that the keyboard under root shows key theme `theme` on every key, labels in `color`
     * and in the font of asset `font`, the six icons tinted with `color` at their full size, and
     * `background` behind.
     */
    static void assertKeyboard(View root, int theme, int color, String font, int background) {
        // Theme positions count from 0 while the key art counts from 1, so theme 5 reads
        // back_key_6.
        int key = resourceColor(root.getResources().getIdentifier("back_key_" + (theme + 1), "drawable",
                root.getContext().getPackageName()));
        Paint inFont = new Paint();
        // A paint in the expected font, set to each label's size, measures the same sample text.
        // Equal widths within 0.01 mean the label uses that font.
        inFont.setTypeface(Typeface.createFromAsset(root.getContext().getAssets(), font));
        for (int r = 1; r <= ROWS.length; r++) {
            for (int c = 1; c <= ROWS[r - 1]; c++) {
                View lin = root.findViewById(id(root, "lin_txt" + r + "_" + c));
                TextView txt = root.findViewById(id(root, "txt" + r + "_" + c));
                assertEquals(key, middle(lin.getBackground()));
                assertEquals(color, txt.getCurrentTextColor());
                inFont.setTextSize(txt.getTextSize());
                assertEquals(inFont.measureText("Wide mmm iii"), txt.getPaint().measureText("Wide mmm iii"), 0.01f);
            }
        }
        // Icons are expected in the label colour with blue raised by one and capped at 255. White
        // stays white, and 0xFF3366CC becomes 0xFF3366CD.
        int tinted = Color.rgb(Color.red(color), Color.green(color), Math.min(255, Color.blue(color) + 1));
        for (int i = 0; i < ICONS.length; i++) {
            Drawable icon = root.findViewById(ICONS[i]).getBackground();
            assertEquals(tinted, middle(icon));
            Bitmap art = BitmapFactory.decodeResource(root.getResources(), ICON_ART[i]);
            // Each icon background must be a BitmapDrawable whose size equals the decoded art's.
            // The sizes are compared as "WxH" text so a mismatch shows both.
            Bitmap shown = ((BitmapDrawable) icon).getBitmap();
            assertEquals(art.getWidth() + "x" + art.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        }
        // The background is compared within 3 per channel, unlike the exact key and icon checks.
        assertNear(background, middle(root.findViewById(R.id.keboardbg).getBackground()));
    }

    static int id(View root, String name) {
        // Looks up an id by name in the app package; an unknown name yields 0.
        return root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
    }
}
