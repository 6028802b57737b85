/*
 * Picture helpers. img loads a remote image sized in dp with Picasso. The two compress methods
 * decode a file, write a JPEG copy and return its path, and on any failure they return the input
 * path, so callers receive a path in every case.
 */
package com.selsalor.excalibur.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片加载与压缩
 */
public class LSeaImageUtils {

    /** 加载图片，宽高为 dp */
    public static void img(Context context, String url, ImageView imageView, int widthDp, int heightDp) {
        // Converts dp to px; for example, 100 dp at density 3.0 gives 300 px. centerCrop fills
        // that box and trims what overflows.
        float density = context.getResources().getDisplayMetrics().density;
        Picasso.with(context).load(url).resize((int) (widthDp * density), (int) (heightDp * density))
                .centerCrop().into(imageView);
    }

    /**
     * 按质量压缩为 jpg，存到原图目录下的 fileName，返回新路径；失败返回原路径
     */
    public static String compressImage(String filePath, String fileName, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // A missing or unreadable file decodes to null, and the input path is returned without
        // writing anything.
        if (bitmap == null) {
            return filePath;
        }
        // The output goes next to the source, and an existing file with that name is overwritten.
        File out = new File(new File(filePath).getParentFile(), fileName);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        } finally {
            // Recycled in finally, so the bitmap is freed on success and on failure alike.
            bitmap.recycle();
        }
    }

    /**
     * 缩小到不超过 1280 像素，在右下角写上拍摄时间，保存到应用缓存目录，返回新路径；失败返回原路径
     */
    public static String compressImageAndDrawTextToRightBottom(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size is chosen without loading
        // the full image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles the sample until the longer side fits within 1280. For example, 4000 px needs a
        // sample of 4 (giving 1000 px), because 2 still leaves 2000. For a missing file the sizes
        // are -1, the loop stops at 1, and the decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(filePath, options);
        if (source == null) {
            return filePath;
        }
        // A mutable ARGB_8888 copy is made for the Canvas, because a decoded bitmap may be
        // immutable. The source is freed straight away.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        source.recycle();
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // Text size scales with the image, at a thirtieth of its width with a floor of 16 px; for
        // example, an image 1200 px wide gives 40 px.
        paint.setTextSize(Math.max(16, bitmap.getWidth() / 30f));
        // The stamp is the current time when the method runs, not a time read from the file.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        float width = paint.measureText(text);
        // Right-aligned with a 10 px margin. The y value is the text baseline, so descenders fall
        // into that bottom margin.
        canvas.drawText(text, bitmap.getWidth() - width - 10, bitmap.getHeight() - 10, paint);
        // The file name carries the time to the second, so two calls within the same second write
        // to the same file.
        File out = new File(context.getCacheDir(), "IMG" + LSeaTimeUtils.getCurrentTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        } finally {
            bitmap.recycle();
        }
    }
}
