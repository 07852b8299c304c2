package dev.andro.photo.keyboard;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Prepares FastSave, which every screen reads through FastSave.getInstance().
 */
public class PhotoKeyboardApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
