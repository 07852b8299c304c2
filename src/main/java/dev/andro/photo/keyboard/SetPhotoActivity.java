/*
 * Previews the bitmap left in AppHelper.selected_bitmap. On confirm, it writes that bitmap as a
 * quality-100 JPEG into AppHelper.folder_name on external storage. The path is stored under
 * save_image_path_key, which the keyboard service reads back. Whether or not the write succeeded,
 * an open ChangeBackgroundActivity is told to repaint, and then this screen finishes.
 */
package dev.andro.photo.keyboard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked photo (AppHelper.selected_bitmap); confirming saves it as the keyboard
 * background and repaints the waiting ChangeBackgroundActivity.
 */
public class SetPhotoActivity extends AppCompatActivity {

    ImageView img_photo;
    Button btn_set_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_photo);

        img_photo = (ImageView) findViewById(R.id.img_photo);
        btn_set_photo = (Button) findViewById(R.id.btn_set_photo);
        img_photo.setImageBitmap(AppHelper.selected_bitmap);

        btn_set_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavePhoto();
            }
        });
    }

    private void SavePhoto() {
        // mkdirs creates the folder on first use; if the folder already exists it returns false,
        // and the save still goes on.
        File folder = new File(Environment.getExternalStorageDirectory(), AppHelper.folder_name);
        folder.mkdirs();
        // Naming by the current millisecond gives each save a new file, so earlier backgrounds are
        // not overwritten.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            AppHelper.selected_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The path is stored only once the file is written.
            HomeActivity.setSelectedImagePath(AppHelper.save_image_path_key, file.getAbsolutePath(), this);
        } catch (IOException e) {
            // After a failed write the stored path keeps its earlier value, so the keyboard keeps
            // its previous background.
            e.printStackTrace();
        }
        // The null check lets this screen finish normally when no ChangeBackgroundActivity is
        // registered.
        if (ChangeBackgroundActivity.change_background_activity != null) {
            ((ChangeBackgroundActivity) ChangeBackgroundActivity.change_background_activity).SetBackground();
        }
        finish();
    }
}
