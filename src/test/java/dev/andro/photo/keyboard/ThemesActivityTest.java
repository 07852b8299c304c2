/*
 * Checks the themes screen. Its grid fills only after background work runs, shows 16 themes and
 * marks the stored one. A tap must store the new position in both places the app reads, move the
 * mark, and repaint the keyboard in the screen and in a fresh preview.
 */
package dev.andro.photo.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesActivityTest {

    @Test
    public void tappingAThemeStoresItMarksItsCellAndRepaintsEveryKey() {
        // AsyncTask work is held in this executor, so the grid can be seen empty before runAll
        // lets it load.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ThemesActivity themes = Screens.open(Screens.hub(), R.id.img_themes, ThemesActivity.class);
        GridView grid = themes.findViewById(R.id.themes_grid);
        assertNull(grid.getAdapter());
        background.runAll();
        // Idling delivers the loaded result to the grid on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(16, grid.getAdapter().getCount());
        ImageView sixth = cell(grid, 5).findViewById(R.id.img_theme);
        // Cell 5 must show back_key_6, because positions count from 0.
        assertEquals(Screens.resourceColor(R.drawable.back_key_6), Screens.middle(sixth.getDrawable()));
        // With nothing stored, theme 0 is marked.
        assertEquals(View.VISIBLE, mark(grid, 0));

        tap(grid, 5);
        // The choice is stored both through HomeActivity and under THEME_KEY in default
        // preferences.
        assertEquals(5, HomeActivity.getThemePosition(AppHelper.theme_position_key, themes));
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(themes).getInt(ThemesActivity.THEME_KEY, -1));
        assertEquals(View.VISIBLE, mark(grid, 5));
        assertEquals(View.GONE, mark(grid, 0));
        int background1 = Screens.resourceColor(R.drawable.keyboard_bg_1);
        Screens.assertKeyboard(themes.findViewById(R.id.keboardbg), 5, Color.WHITE, "ROBOTO-MEDIUM.TTF", background1);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Screens.assertKeyboard(preview.findViewById(R.id.keboardbg), 5, Color.WHITE, "ROBOTO-MEDIUM.TTF", background1);

        // Position 15 is the last of the 16 cells.
        tap(grid, 15);
        assertEquals(15, PreferenceManager.getDefaultSharedPreferences(themes).getInt(ThemesActivity.THEME_KEY, -1));
        assertEquals(View.VISIBLE, mark(grid, 15));
        assertEquals(View.GONE, mark(grid, 5));
        Screens.assertKeyboard(themes.findViewById(R.id.keboardbg), 15, Color.WHITE, "ROBOTO-MEDIUM.TTF", background1);
    }

    private static View cell(GridView grid, int position) {
        // Builds a new cell view with no view to reuse, so it reflects the adapter's current state
        // rather than what the grid has drawn.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int mark(GridView grid, int position) {
        return cell(grid, position).findViewById(R.id.img_selected).getVisibility();
    }

    private static void tap(GridView grid, int position) {
        // Passes a freshly built cell as the clicked view, then idles so the posted results apply.
        grid.performItemClick(cell(grid, position), position, grid.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
