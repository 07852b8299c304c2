/*
 * Gives the user the keyboard setup entry points and acts as the shared store for the keyboard's
 * look. onCreate attaches one click listener to three buttons, and the listener branches on which
 * button was clicked: the system input-method settings, the input-method picker, or HelpActivity.
 * The static getters and setters read and write the default shared preferences under keys chosen
 * by the callers. Screens and the keyboard service that pass the same key therefore see the same
 * value. Each getter supplies its own default when the key was never written.
 */
package dev.andro.photo.keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

/**
 * Screen with the two setup steps HelpActivity names, plus help. Also keeps the user's choices in
 * the default shared preferences.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the listeners are attached; the listener compares clicked views
     * against these references.
     */
    Button btn_enable_keyboard, btn_set_input_methods, btn_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        btn_enable_keyboard = (Button) findViewById(R.id.btn_enable_keyboard);
        btn_set_input_methods = (Button) findViewById(R.id.btn_set_input_methods);
        btn_help = (Button) findViewById(R.id.btn_help);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches compare view identity, so a view other than these three falls
                // through and does nothing.
                if (v == btn_enable_keyboard) {
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                } else if (v == btn_set_input_methods) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
                } else if (v == btn_help) {
                    startActivity(new Intent(HomeActivity.this, HelpActivity.class));
                }
            }
        };
        btn_enable_keyboard.setOnClickListener(listener);
        btn_set_input_methods.setOnClickListener(listener);
        btn_help.setOnClickListener(listener);
    }

    // Preferences; commit() so a value is stored before the caller reads it back.

    public static int getThemePosition(String key, Context context) {
        // A stored theme position of 0 is the default, so the first theme counts as chosen until
        // the user picks one.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void setThemePosition(String key, int position, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, position).commit();
    }

    public static int getFontColor(String key, Context context) {
        // When no colour is stored, the default is the white colour resource, resolved on every
        // call.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, context.getResources().getColor(R.color.white));
    }

    public static void setFontColor(String key, int color, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, color).commit();
    }

    public static String getFontStyle(String key, Context context) {
        // The value is an asset path for Typeface.createFromAsset; AppHelper.font_path is used
        // when no font has been chosen.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, AppHelper.font_path);
    }

    public static void setFontStyle(String key, String path, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, path).commit();
    }

    public static int getFontStylePosition(String key, Context context) {
        // The position is stored apart from the path, so a caller must set both to keep them in
        // step, as SetFontsStyleActivity does.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void setFontStylePosition(String key, int position, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, position).commit();
    }

    public static String getSelectedImagePath(String key, Context context) {
        // An empty string means no photo; PhotoKeyboardService trims the value and falls back to
        // the bundled background on "".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setSelectedImagePath(String key, String path, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, path).commit();
    }
}
