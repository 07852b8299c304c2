/*
 * Static values shared across the app: a selected image path and bitmap as mutable state, fixed
 * theme and font counts, a default font file name, preference key strings, and the display names
 * of the fonts.
 */
package dev.andro.photo.keyboard;

import android.graphics.Bitmap;

public class AppHelper {

    /**
     * Both start as null, and any class can reassign them, since they are public, static and not
     * final.
     */
    public static String selected_image_path;
    public static Bitmap selected_bitmap;
    public static String folder_name = "AmericanKeyboard";
    public static int total_themes = 16;
    public static int total_fonts = 20;

    public static String theme_position_key = "theme_position";
    public static String font_path = "ROBOTO-MEDIUM.TTF";
    public static String font_style_position_key = "font_style_position";
    public static String font_style_key = "font_style";
    public static String save_image_path_key = "save_image_path";
    public static String font_color_key = "font_color";
    public static String is_theme_bg_key = "is_theme_bg";

    /**
     * Twenty names, the same number as total_fonts, so an index from 0 to total_fonts - 1 falls
     * inside this array while neither value is reassigned.
     */
    public static String[] fonts_name = {"Amble","Vera Italic","Droid Sans","Gen Bas","Open Sans","Belligerent","Comic Relief"
    ,"Comms","Enigma","Finger Paint Regular","Immortal","Just Old Fashion","Lady Iex","Roboto Black","Sands Of"
    ,"Sata Poss","Skurri","Sofadi One Regular","Stardos Stencil Bold","Y2K Neophyte"};



}
