/*
 * Builds intents for the camera and the gallery; the caller starts them and reads the result. The
 * Uri the camera writes to comes from FileUriPermissionCompat, which is given both the intent and
 * the file.
 */
package com.dallavan.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照/相册: intents to take a picture into a file, or to pick one from the gallery.
 */
public class CameraPhotoUtil {

    private CameraPhotoUtil() {
    }

    /**
     * A camera intent that writes the picture to file (its folder is made if missing).
     */
    public static Intent cameraIntent(Context context, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The parent folder is created so the camera has somewhere to write the file; the
            // mkdirs result is not checked.
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUriPermissionCompat.adaptUriAndGrantPermission(context, intent, file));
        return intent;
    }

    public static Intent photoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Picks from the gallery's external image collection and accepts any image type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
