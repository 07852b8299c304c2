package dev.andro.photo.keyboard.classes;

import android.app.ProgressDialog;
import android.content.Context;

import dev.andro.photo.keyboard.R;

/**
 * Small progress dialog shown while the themes load; show() and dismiss() come from the dialog.
 */
public class CustomizeProgressBar extends ProgressDialog {

    public CustomizeProgressBar(Context context) {
        super(context);
        setMessage(context.getString(R.string.loading));
    }
}
