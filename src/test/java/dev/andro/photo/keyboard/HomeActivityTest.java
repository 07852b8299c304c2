/*
 * Walks from the start screen to the home screen and checks that its setup buttons and the help
 * text agree.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeTakesTheStepsThatHelpNames() {
        // Permissions are granted before the home screen is built, so it opens as if the user had
        // already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Screens.open(StartActivityTest.launch(app), R.id.img_strt, HomeActivity.class);

        home.findViewById(R.id.btn_enable_keyboard).performClick();
        // The enable button must start the system input method settings. getNextStartedActivity
        // also removes that intent from the queue.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // This tap only has to run without throwing; nothing it starts is checked.
        home.findViewById(R.id.btn_set_input_methods).performClick();

        HelpActivity help = Screens.open(home, R.id.btn_help, HelpActivity.class);
        String text = ((TextView) help.findViewById(R.id.help_txt_description)).getText().toString();
        // The help text must name both buttons, each in single quotes.
        assertTrue(text.contains("'Enable Keyboard'") && text.contains("'Set Input Methods'"));
    }
}
