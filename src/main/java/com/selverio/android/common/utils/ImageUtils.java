/*
 * Decodes local picture files at reduced size and writes JPEG copies. Both decoders first read
 * only the picture's bounds with inJustDecodeBounds, pick a power-of-two sample size from them,
 * then decode for real, so a large file is never loaded at full size. getThumbnails then scales
 * the sampled bitmap to its exact limit and saves it through saveImageToSD.
 */
package com.selverio.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, scaling and saving of local pictures.
 */
public class ImageUtils {

    /** The longest side of a thumbnail of level 1; level n gives 1/n of it. */
    private static final int THUMBNAIL_SIDE = 1280;

    /**
     * Decodes a local picture sampled down so that its width is about maxWidth (or less); null
     * when it cannot be read.
     */
    public static Bitmap getBitmapForPath(String path, Context context, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file yields no usable size, so the sample stays 1 and the second decode
        // returns null.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        if (maxSide <= 0) {
            return sample;
        }
        // Doubles the sample while halving once more would still leave the width at least maxSide,
        // or the height at least twice maxSide. A 4000x3000 picture with maxSide 1000 gets a
        // sample of 4 and decodes to 1000x750.
        while (width / (sample * 2) >= maxSide || height / (sample * 2) >= maxSide * 2) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Writes a smaller copy of a picture (longest side 1280 / level px) as a JPEG into dir and
     * returns its path; the source path when it cannot be made.
     */
    public static String getThumbnails(String srcPath, String dir, int level) {
        // A level below 1 counts as 1, so level 2 gives 640 and level 0 gives 1280.
        int side = THUMBNAIL_SIDE / Math.max(1, level);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return srcPath;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, side);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        // Sampling only halves, so the longest side may still exceed the limit. A 4000x3000 file
        // at level 1 is sampled by 2 to 2000x1500, then scaled by 0.64 to 1280x960.
        float scale = Math.min(1f, side / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same bitmap, and recycling it then would destroy
            // the picture that is still to be saved.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Each call writes a new file in the folder; nothing here deletes earlier thumbnails.
        String out = new File(folder, "thumb_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        try {
            saveImageToSD(out, bitmap, 80);
            return out;
        } catch (IOException e) {
            LogCat.e("ImageUtils", "getThumbnails " + srcPath, e);
            return srcPath;
        } finally {
            // Runs after the save, on success and failure alike, so the bitmap is freed before a
            // path is returned.
            bitmap.recycle();
        }
    }

    /** Writes the bitmap to the path as a JPEG of the given quality (0-100). */
    public static void saveImageToSD(String path, Bitmap bitmap, int quality) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing file at the path is overwritten, and the stream is closed even when
        // compressing throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
