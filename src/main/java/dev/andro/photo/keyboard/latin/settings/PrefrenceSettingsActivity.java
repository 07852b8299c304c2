package dev.andro.photo.keyboard.latin.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import dev.andro.photo.keyboard.R;

/**
 * General settings: vibration and sound on key press.
 * The values go to the default shared preferences, where PhotoKeyboardService reads them.
 */
public class PrefrenceSettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_general);
    }
}
