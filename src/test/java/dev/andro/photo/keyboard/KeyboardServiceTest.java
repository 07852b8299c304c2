/*
 * Runs PhotoKeyboardService outside a real input session. service() creates it, inflates its
 * keyboard view and points its input connection at a plain EditText, so tapping keys types text
 * that can be read back. The tests check that stored theme, colour, font and photo reach the keys,
 * and that keys type, shift, delete and enter. They also check that the language key opens subtype
 * settings only when the installed list holds this service, and that vibration settings from two
 * preference screens reach key presses.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import dev.andro.photo.keyboard.latin.PhotoKeyboardService;
import dev.andro.photo.keyboard.latin.settings.AdvancedSettingsActivity;
import dev.andro.photo.keyboard.latin.settings.PrefrenceSettingsActivity;

/**
 * Native graphics let the keyboard's drawables be drawn and read as real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences, where the theme key and the vibration settings are stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final EditText edit = new EditText(app);
    /**
     * Set by service(), so tap() works only after service() has run.
     */
    private View keyboard;

    private PhotoKeyboardService service() {
        PhotoKeyboardService service = Robolectric.buildService(PhotoKeyboardService.class).create().get();
        keyboard = service.onCreateInputView();
        // No input session starts here, so the connection is put into the private field by name.
        // Renaming that field breaks every test that types.
        ReflectionHelpers.setField(service, "mStartedInputConnection", edit.onCreateInputConnection(new EditorInfo()));
        return service;
    }

    private void tap(String... keys) {
        // Taps the key's container rather than its label, e.g. "txt2_6" clicks lin_txt2_6.
        for (String key : keys) keyboard.findViewById(Screens.id(keyboard, "lin_" + key)).performClick();
    }

    @Test
    public void keyboardShowsStoredThemeColourFontAndPhoto() throws Exception {
        // A 1 by 1 PNG of one colour, stored as the chosen photo, so the keyboard background must
        // show that colour at its middle.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(new int[] {0xFF20A040}, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The theme is stored in two places, default preferences and HomeActivity, and both hold 5
        // here.
        prefs.edit().putInt(ThemesActivity.THEME_KEY, 5).commit();
        HomeActivity.setThemePosition(AppHelper.theme_position_key, 5, app);
        HomeActivity.setFontColor(AppHelper.font_color_key, 0xFF3366CC, app);
        HomeActivity.setFontStyle(AppHelper.font_style_key, AppHelper.fonts_name[7] + ".ttf", app);
        HomeActivity.setSelectedImagePath(AppHelper.save_image_path_key, photo.getPath(), app);

        PhotoKeyboardService service = service();
        // Theme 5 means key art back_key_6, and fonts_name[7] plus ".ttf" must name Comms.ttf.
        Screens.assertKeyboard(keyboard, 5, 0xFF3366CC, "Comms.ttf", 0xFF20A040);

        // A colour chosen while the service runs shows when the keyboard next opens.
        HomeActivity.setFontColor(AppHelper.font_color_key, 0xFFCC3333, app);
        // Starting input again must reread the stored colour; one label is enough to see it.
        service.onStartInputView(new EditorInfo(), false);
        assertEquals(0xFFCC3333, ((TextView) keyboard.findViewById(R.id.txt1_1)).getCurrentTextColor());
    }

    @Test
    public void keysTypeShiftDeleteAndEnter() {
        service();
        // Keys txt2_6 then txt1_8 type "hi".
        tap("txt2_6", "txt1_8");
        assertEquals("hi", edit.getText().toString());
        // txt3_1 is shift. After shift, txt1_10 types P; a second shift turns it off before txt2_1
        // types a lowercase a. So shift stays on after a letter until it is tapped again.
        tap("txt3_1", "txt1_10", "txt3_1", "txt2_1");
        assertEquals("hiPa", edit.getText().toString());
        // Space, two deletes and return: "hiPa " loses the space and the a, leaving "hiP", and
        // then a newline is added.
        tap("txt4_5", "txt3_9", "txt3_9", "txt4_7");
        assertEquals("hiP\n", edit.getText().toString());
    }

    @Test
    public void languageOpensSubtypeSettingsOnlyWhenThisKeyboardIsInstalled() {
        CustomizationActivity hub = Screens.hub();
        ShadowInputMethodManager imm = shadowOf(app.getSystemService(InputMethodManager.class));
        // An input method from another package, with no settings screen.
        InputMethodInfo other = new InputMethodInfo("com.other.ime", "com.other.ime.Ime", "other", null);
        imm.setInputMethodInfoList(List.of(other));
        hub.findViewById(R.id.img_chng_language).performClick();
        idle();
        // With only that other method installed, the key starts nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Names this package and service. Its id, built from them, must come back in the started
        // intent.
        InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), PhotoKeyboardService.class.getName(),
                "label", PrefrenceSettingsActivity.class.getName());
        imm.setInputMethodInfoList(List.of(other, ours));
        hub.findViewById(R.id.img_chng_language).performClick();
        idle();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, started.getAction());
        assertEquals(ours.getId(), started.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
    }

    @Test
    public void settingsScreensStoreTheVibrationThatKeyPressesUse() {
        PhotoKeyboardService service = service();
        ShadowVibrator vibrator = shadowOf(service.getSystemService(Vibrator.class));
        tap("txt1_1"); // vibration is off until the user turns it on
        assertFalse(vibrator.isVibrating());

        PreferenceActivity general = Screens.open(Screens.hub(), R.id.img_general_Settings, PrefrenceSettingsActivity.class);
        // Taps the general screen's row at the preference's order, which must turn vibrate_on on.
        clickItem(general.getListView(), general.getPreferenceScreen().findPreference("vibrate_on").getOrder());
        assertTrue(prefs.getBoolean("vibrate_on", false));

        PreferenceActivity advanced = Screens.open(Screens.hub(), R.id.img_other_settings, AdvancedSettingsActivity.class);
        ListPreference length = (ListPreference) advanced.findPreference("vibrate_length");
        // Opening the length preference shows a choice dialog, whose row for the value "100" is
        // then tapped.
        clickItem(advanced.getListView(), length.getOrder());
        clickItem(ShadowAlertDialog.getLatestAlertDialog().getListView(), length.findIndexOfValue("100"));
        assertEquals("100", prefs.getString("vibrate_length", null));

        tap("txt1_2");
        assertTrue(vibrator.isVibrating());
        // The stored string "100" becomes a 100 ms vibration on the next key press.
        assertEquals(100, vibrator.getMilliseconds());
    }

    /** Taps a row of a list, as a user taps a preference or a dialog choice. */
    private static void clickItem(ListView list, int position) {
        // Idling first lets the list or dialog finish showing; idling afterwards runs the work the
        // click posts.
        idle();
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
