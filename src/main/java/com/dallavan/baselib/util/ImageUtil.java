/*
 * Loads and transforms images. showNetWorkImage, getDiskCacheBitmap and getRemoteBitmap fetch
 * images through Fresco views, Fresco's disk cache or plain HTTP. makeRoundCorner, resampleImage
 * and saveBitmap work on bitmaps. resampleImage opens its source twice through open: once for the
 * image size and once for a subsampled decode. getDiskCacheBitmap depends on Fresco being
 * initialised, and getRemoteBitmap blocks on the network, so it cannot run on the main thread.
 */
package com.dallavan.baselib.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具: network images into Fresco views, and bitmap loading, resampling and saving.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Loads url into the view, with defRes (when not 0) shown while it loads, when it fails, and
     * instead of it when url is empty.
     */
    public static void showNetWorkImage(DraweeView<GenericDraweeHierarchy> view, String url, int defRes) {
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // The placeholder and failure images are set again on every call, so a reused view takes
        // the current defRes.
        if (defRes != 0 && hierarchy != null) {
            hierarchy.setPlaceholderImage(defRes, ScalingUtils.ScaleType.CENTER_CROP);
            hierarchy.setFailureImage(defRes, ScalingUtils.ScaleType.CENTER_CROP);
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing the controller detaches any earlier request, so that image doesn't land in
            // the view later.
            view.setController(null);
            // setImageResource is used only when there is no hierarchy to hold the placeholder.
            if (defRes != 0 && hierarchy == null) {
                view.setImageResource(defRes);
            }
            return;
        }
        // Passing the old controller lets Fresco reuse it instead of building a new one on each
        // call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setOldController(view.getController())
                .build());
    }

    /**
     * The image for url from Fresco's disk cache, or null when it is not there.
     */
    public static Bitmap getDiskCacheBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // The encoded-image key comes from a default request for url. It has to match the key
            // the pipeline used when it stored the image, or the lookup misses.
            CacheKey key = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(url), null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(key);
            // Only a file-backed resource can be decoded from a path; any other kind counts as not
            // cached. decodeFile returns null for a file it can't decode.
            if (resource instanceof FileBinaryResource) {
                File file = ((FileBinaryResource) resource).getFile();
                return BitmapFactory.decodeFile(file.getPath());
            }
        } catch (RuntimeException e) {
            // Fresco not initialized or the cache unreadable: not cached.
        }
        return null;
    }

    /**
     * Downloads and decodes the image at url; null when it can't be had.
     */
    public static Bitmap getRemoteBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts limit how long the calling thread waits.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null, rather than throwing, for data that is not an image.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            // The connection is closed on every path, including the early return for a non-200
            // status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The bitmap cut to a circle (the largest centred one), with transparent corners.
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The output is a square with the shorter side, so 300x200 gives 200x200.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // The shader is shifted so the centre of the source sits at the centre of the square. For
        // 300x200 the shift is (-50, 0), which drops 50 columns on each side.
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        // The filled circle paints only the pixels inside it. The corners keep the transparent
        // pixels of the new ARGB_8888 bitmap.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * Decodes the image at uri scaled down to fit maxDim. With square, the result is the centred
     * maxDim x maxDim square of the image scaled to cover it (a thumbnail); without, the image
     * scaled so that its longer side is at most maxDim, keeping its shape.
     */
    public static Bitmap resampleImage(ContentResolver resolver, Uri uri, int maxDim, boolean square)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the header, which gives the size without allocating pixels. A
        // stream can't be rewound, so the second decode opens the uri again.
        bounds.inJustDecodeBounds = true;
        InputStream in = open(resolver, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int w = bounds.outWidth;
        int h = bounds.outHeight;
        if (w <= 0 || h <= 0) {
            throw new IOException("not an image: " + uri);
        }
        // With square, the shorter side becomes the square's side, so that side is the one that
        // must stay at least maxDim.
        int target = square ? Math.min(w, h) : Math.max(w, h);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles while the next halving still leaves at least maxDim. For 4000x3000
        // with maxDim 500 and no square, the target is 4000, and the sample grows 2, 4, 8 and
        // stops at 8 because 4000/16 = 250. The result is a 500x375 decode that is returned as it
        // is.
        while (target / (options.inSampleSize * 2) >= maxDim) {
            options.inSampleSize *= 2;
        }
        in = open(resolver, uri);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // decodeStream returns null instead of throwing, so that case is turned into an
        // IOException here.
        if (decoded == null) {
            throw new IOException("can't decode " + uri);
        }
        w = decoded.getWidth();
        h = decoded.getHeight();
        if (square) {
            int side = Math.min(w, h);
            // s is capped at 1, so a square smaller than maxDim is never enlarged.
            float s = Math.min(1f, (float) maxDim / side);
            int out = Math.max(1, Math.round(side * s));
            Bitmap cropped = Bitmap.createBitmap(decoded, (w - side) / 2, (h - side) / 2, side, side);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, out, out, true);
            // createBitmap and createScaledBitmap may return their input unchanged. So each
            // intermediate bitmap is recycled only when it is not the one being returned.
            if (cropped != decoded && cropped != scaled) cropped.recycle();
            if (scaled != decoded) decoded.recycle();
            return scaled;
        }
        int longer = Math.max(w, h);
        // After subsampling, the decoded image may already fit, as in the 4000x3000 case. A
        // further scale then only adds a copy, so it is skipped.
        if (longer <= maxDim) {
            return decoded;
        }
        float s = (float) maxDim / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(w * s)),
                Math.max(1, Math.round(h * s)), true);
        if (scaled != decoded) decoded.recycle();
        return scaled;
    }

    /**
     * openInputStream may return null. This turns that into an IOException, so callers have a
     * single failure path.
     */
    private static InputStream open(ContentResolver resolver, Uri uri) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("can't open " + uri);
        }
        return in;
    }

    /**
     * Writes the bitmap as a JPEG (quality 90) to path, making its folder when missing.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked. A folder that can't be made shows up as the
        // exception thrown by FileOutputStream below.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // compress returns false instead of throwing when it fails, so that is turned into an
            // IOException. The stream is closed either way.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("can't write " + path);
            }
        } finally {
            out.close();
        }
    }
}
