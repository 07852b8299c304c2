/*
 * Runs the photo keyboard as an input method. The keyboard_preview view is inflated once in
 * onCreateInputView and repainted by SetKeyboard there and again on each onStartInputView.
 * SetKeyboard reads the theme, font colour, font path and background photo from the default shared
 * preferences. Keys are looked up through the generated id names txtR_C and lin_txtR_C, sized by
 * ROW_SIZES, and every cell sends its clicks to onClick. onClick handles shift, delete, hide,
 * picker, space and return by key id and commits any other key's label as text. The shift state in
 * is_caps changes only the labels of rows 1 to 3.
 */
package dev.andro.photo.keyboard.latin;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.andro.photo.keyboard.AppHelper;
import dev.andro.photo.keyboard.HomeActivity;
import dev.andro.photo.keyboard.R;
import dev.andro.photo.keyboard.ThemesActivity;

/**
 * The keyboard itself: the keyboard_preview layout painted with the stored theme, font colour,
 * font and background photo, the way PreviewActivity paints it. Each key's TextView is kept as the
 * tag of its lin_txtR_C cell, which gets the click.
 */
public class PhotoKeyboardService extends InputMethodService implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * These are the key counts of rows 1 to 5; row r has cells c from 1 to ROW_SIZES[r-1], for
     * example txt4_1 to txt4_7 in row 4.
     */
    static final int[] ROW_SIZES = {10, 9, 9, 7, 10};

    LinearLayout keboardbg;
    /**
     * This belongs to the service instance and is not reset in onStartInputView, so caps stays on
     * when the user moves to a new field.
     */
    boolean is_caps = false;

    @Override
    public View onCreateInputView()
    {
        keboardbg = (LinearLayout) getLayoutInflater().inflate(R.layout.keyboard_preview, null);
        SetKeyboard();
        return keboardbg;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting)
    {
        super.onStartInputView(info, restarting);
        // Repaint, so choices made while the service runs show the next time the keyboard opens.
        SetKeyboard();
    }

    /**
     * The id is resolved by name at run time; getIdentifier returns 0 when no id has that name.
     */
    private int getId(String name)
    {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    private void SetKeyboard()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored theme is a 0-based index, and the drawable name is 1-based: theme 2 gives
        // back_key_3.
        int theme = prefs.getInt(ThemesActivity.THEME_KEY, 0);
        int key_image = getResources().getIdentifier("back_key_" + (theme + 1), "drawable", getPackageName());
        int color = HomeActivity.getFontColor(AppHelper.font_color_key, this);
        // The stored font value is treated as an asset path; when none was chosen, HomeActivity's
        // default AppHelper.font_path is used.
        Typeface font = Typeface.createFromAsset(getAssets(), HomeActivity.getFontStyle(AppHelper.font_style_key, this));

        for (int r = 1; r <= ROW_SIZES.length; r++)
        {
            for (int c = 1; c <= ROW_SIZES[r - 1]; c++)
            {
                View lin = keboardbg.findViewById(getId("lin_txt" + r + "_" + c));
                TextView txt = (TextView) keboardbg.findViewById(getId("txt" + r + "_" + c));
                lin.setBackgroundResource(key_image);
                txt.setTextColor(color);
                txt.setTypeface(font);
                // The tag holds the cell's TextView, so onClick can read the key id and label from
                // the cell view that was clicked.
                lin.setTag(txt);
                lin.setOnClickListener(this);
            }
        }
        // Only the space cell gets a long press, which opens the input-method picker.
        keboardbg.findViewById(R.id.lin_txt4_5).setOnLongClickListener(this);

        // The special keys show tinted icons in place of text, drawn in the same colour as the
        // letters.
        SetIcon(R.id.txt3_1, R.drawable.sym_keyboard_shift_holo_dark, color);
        SetIcon(R.id.txt3_9, R.drawable.sym_keyboard_delete_holo_dark, color);
        SetIcon(R.id.txt4_1, R.drawable.system_keyboard_done, color);
        SetIcon(R.id.txt4_2, R.drawable.sym_keyboard_voice_holo_dark, color);
        SetIcon(R.id.txt4_5, R.drawable.sym_keyboard_space_holo_dark, color);
        SetIcon(R.id.txt4_7, R.drawable.sym_keyboard_return_holo_dark, color);

        SetBackground();
    }

    // The icon is the TextView background, tinted with the font colour
    private void SetIcon(int txt_id, int icon_id, int color)
    {
        BitmapDrawable icon = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), icon_id));
        // LightingColorFilter multiplies each channel by the colour and adds 1 to blue. A white
        // icon pixel therefore becomes the font colour, and a transparent pixel stays transparent.
        icon.setColorFilter(new LightingColorFilter(color, 1));
        keboardbg.findViewById(txt_id).setBackground(icon);
    }

    private void SetBackground()
    {
        String image_path = HomeActivity.getSelectedImagePath(AppHelper.save_image_path_key, this).trim();
        // The path is trimmed so that a whitespace-only value also counts as no photo.
        if (image_path.equals(""))
        {
            keboardbg.setBackgroundResource(R.drawable.keyboard_bg_1);
        }
        else
        {
            // The saved file is decoded again on every repaint, so a new photo from
            // SetPhotoActivity shows the next time the keyboard opens.
            keboardbg.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(image_path)));
        }
    }

    @Override
    public void onClick(View v)
    {
        KeyFeedback();
        // The tag was set in SetKeyboard; each clicked view is a lin_txtR_C cell.
        TextView txt = (TextView) v.getTag();
        int id = txt.getId();

        if (id == R.id.txt3_1)
        {
            is_caps = !is_caps;
            SetCaps();
        }
        else if (id == R.id.txt3_9)
        {
            // This deletes one character before the cursor.
            getCurrentInputConnection().deleteSurroundingText(1, 0);
        }
        else if (id == R.id.txt4_1)
        {
            requestHideSelf(0);
        }
        else if (id == R.id.txt4_2)
        {
            ShowPicker();
        }
        else if (id == R.id.txt4_5)
        {
            getCurrentInputConnection().commitText(" ", 1);
        }
        else if (id == R.id.txt4_7)
        {
            getCurrentInputConnection().commitText("\n", 1);
        }
        else
        {
            // The label is committed as currently shown, so upper-case text is typed while caps is
            // on.
            getCurrentInputConnection().commitText(txt.getText(), 1);
        }
    }

    // Long press on space
    @Override
    public boolean onLongClick(View v)
    {
        KeyFeedback();
        ShowPicker();
        // Returning true consumes the press, so a long press on space does not also type a space.
        return true;
    }

    // Letters are in rows 1 to 3; the icon keys there have no label to change
    private void SetCaps()
    {
        for (int r = 1; r <= 3; r++)
        {
            for (int c = 1; c <= ROW_SIZES[r - 1]; c++)
            {
                TextView txt = (TextView) keboardbg.findViewById(getId("txt" + r + "_" + c));
                String label = txt.getText().toString();
                // Toggling applies to the whole label, so turning caps off lower-cases every
                // label, whatever its original case.
                txt.setText(is_caps ? label.toUpperCase() : label.toLowerCase());
            }
        }
    }

    private void ShowPicker()
    {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    // Vibration and click sound, as set in the settings screens
    private void KeyFeedback()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // These keys are written by the settings screens. The vibration length string is parsed as
        // milliseconds, with a default of "50".
        if (prefs.getBoolean("vibrate_on", false))
        {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(Integer.parseInt(prefs.getString("vibrate_length", "50")));
        }
        if (prefs.getBoolean("sound_on", false))
        {
            // The volume string is a percentage: "50" becomes 0.5f.
            float volume = Integer.parseInt(prefs.getString("sound_volume", "50")) / 100f;
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
        }
    }
}
