package dev.andro.photo.keyboard.classes;

import android.graphics.Bitmap;

/**
 * One key theme in the themes grid.
 */
public class ThemesClass {

    public int theme_position;
    public Bitmap key_bitmap;
}
