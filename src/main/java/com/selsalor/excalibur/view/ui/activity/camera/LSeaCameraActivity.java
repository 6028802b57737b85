/*
 * Takes a photo with the system camera and returns a JPEG file path to the caller. onCreate starts
 * the camera once, and onActivityResult writes the returned bitmap into the cache directory. Every
 * path ends the activity with a result.
 */
package com.selsalor.excalibur.view.ui.activity.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selsalor.excalibur.basis.activity.BasisActivity;
import com.selsalor.excalibur.utils.LSeaTimeUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照：调起系统相机，把照片存成文件，以 return_path 返回路径；取消或失败时返回 RESULT_CANCELED
 */
public class LSeaCameraActivity extends BasisActivity {

    private static final int TAKE_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated activity waits for the pending camera result
        // instead of opening a second camera.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no app that handles image capture, the page cancels at once.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, TAKE_PHOTO);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output uri, the capture intent returns only a small bitmap in the data
            // extra, and that bitmap is what gets saved.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                // The caller's type extra (default 0) goes into the name; type 2 gives IMG<current
                // time>_2.jpg.
                File file = new File(getCacheDir(), "IMG" + LSeaTimeUtils.getCurrentTime() + "_" + getIntent().getIntExtra("type", 0) + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    setResult(RESULT_OK, new Intent().putExtra("return_path", file.getAbsolutePath()));
                    finish();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
