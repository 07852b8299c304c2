/*
 * Checks the font and colour customisation screen opened from the hub. Every choice must reach
 * storage, read back through HomeActivity's static getters, and repaint the keyboard preview
 * inside that screen. The font test picks two list positions in turn, each time through a freshly
 * opened list screen. The colour test touches a colour wheel in a dialog through pickColour.
 * Stored values carry over between the screens of one test, so each later assertion sees the
 * earlier choice.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics make drawables paint real pixels, which Screens.middle and Screens.resourceColor
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeFontColorStyleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Centre colour of keyboard_bg_1. It is expected behind the keys here because no photo is
     * stored in these tests.
     */
    private final int background = Screens.resourceColor(R.drawable.keyboard_bg_1);

    @Test
    public void eachChosenFontIsStoredAndPaintsTheLabels() {
        ChangeFontColorStyle screen = Screens.open(Screens.hub(), R.id.img_font_customization, ChangeFontColorStyle.class);
        // There are two rounds, so the second choice must replace the first. The list is reopened
        // each round because a choice finishes it.
        for (int font : new int[]{3, 7}) {
            SetFontsStyleActivity fonts = Screens.open(screen, R.id.rel_font_style, SetFontsStyleActivity.class);
            ListView list = fonts.findViewById(R.id.list_fonts);
            assertEquals(AppHelper.total_fonts, list.getCount());
            // Clicks row font with no row view and an item id equal to the position.
            list.performItemClick(null, font, font);
            // The stored value is the asset name plus an extension, e.g. fonts_name[3] + ".ttf" in
            // the first round.
            String path = AppHelper.fonts_name[font] + ".ttf";
            assertEquals(path, HomeActivity.getFontStyle(AppHelper.font_style_key, app));
            assertEquals(font, HomeActivity.getFontStylePosition(AppHelper.font_style_position_key, app));
            assertTrue(fonts.isFinishing());
            // Theme 0 and white labels are the untouched defaults, so only the font may change
            // here.
            Screens.assertKeyboard(screen.findViewById(R.id.keboardbg), 0, Color.WHITE, path, background);
        }
        // A new list must show the last stored position, 7, as checked.
        ListView list = Screens.open(screen, R.id.rel_font_style, SetFontsStyleActivity.class).findViewById(R.id.list_fonts);
        assertEquals(7, list.getCheckedItemPosition());
    }

    @Test
    public void confirmedColourIsStoredAndPaintedButAClosedDialogStoresNothing() {
        ChangeFontColorStyle screen = Screens.open(Screens.hub(), R.id.img_font_customization, ChangeFontColorStyle.class);
        Dialog dialog = pickColour(screen);
        // Dismissing without confirming must leave the default white in storage.
        dialog.dismiss();
        assertEquals(Color.WHITE, HomeActivity.getFontColor(AppHelper.font_color_key, app));

        dialog = pickColour(screen);
        // Reads the colour the dialog previews by drawing its swatch. It must differ from white,
        // or the touch chose nothing.
        int shown = Screens.middle(dialog.findViewById(R.id.imageView).getBackground());
        assertNotEquals(Color.WHITE, shown);
        dialog.findViewById(R.id.rltv_select_color_text).performClick();
        assertEquals(shown, HomeActivity.getFontColor(AppHelper.font_color_key, app));
        Screens.assertKeyboard(screen.findViewById(R.id.keboardbg), 0, shown, AppHelper.font_path, background);
        // A fresh preview built without an intent must read the same colour from storage.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Screens.assertKeyboard(preview.findViewById(R.id.keboardbg), 0, shown, AppHelper.font_path, background);
    }

    /** Opens the colour dialog and touches its wheel halfway between the centre and the rim. */
    private Dialog pickColour(ChangeFontColorStyle screen) {
        // The click shows the dialog through posted work, so the looper is idled before the latest
        // dialog is fetched.
        screen.findViewById(R.id.rel_font_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.colorPicker);
        // Half the width and three quarters of the height is straight below the centre, halfway to
        // the edge: on a 400 by 400 wheel this is the point (200, 300).
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() * 3 / 4f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        return dialog;
    }
}
