/*
 * Opens the preview from the start screen's preview button. With nothing stored, the keyboard must
 * show theme 0, white labels, the ROBOTO-MEDIUM.TTF asset and the centre colour of keyboard_bg_1
 * behind the keys.
 */
package dev.andro.photo.keyboard;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void previewButtonShowsTheDefaultKeyboard() {
        StartActivity start = StartActivityTest.launch(app);
        PreviewActivity preview = Screens.open(start, R.id.img_preview, PreviewActivity.class);
        Screens.assertKeyboard(preview.findViewById(R.id.keboardbg), 0, Color.WHITE, "ROBOTO-MEDIUM.TTF",
                Screens.resourceColor(R.drawable.keyboard_bg_1));
    }
}
