package dev.andro.photo.keyboard.latin.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import dev.andro.photo.keyboard.R;

/**
 * Other settings: vibration length and sound volume of a key press.
 * The values go to the default shared preferences, where PhotoKeyboardService reads them.
 */
public class AdvancedSettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_advanced);
    }
}
