// Stand-in for an image-picker library (not served by any registry): starts the camera or the
// gallery for a result and hands the picked image's Uri to the listener.
package com.myhexaville.smartimagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImagePicker {

    public static final int CAMERA_REQUEST = 7101;
    public static final int GALLERY_REQUEST = 7102;

    private final Activity activity;
    private final OnImagePickedListener listener;
    private File cameraFile;

    // The fragment is unused: results always come back through the activity.
    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void openCamera() {
        cameraFile = new File(activity.getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, CAMERA_REQUEST);
    }

    // includeCamera is ignored: the app only asks for the gallery.
    public void choosePicture(boolean includeCamera) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_REQUEST);
    }

    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            listener.onImagePicked(Uri.fromFile(cameraFile));
        } else if (requestCode == GALLERY_REQUEST) {
            listener.onImagePicked(data.getData());
        }
    }
}
