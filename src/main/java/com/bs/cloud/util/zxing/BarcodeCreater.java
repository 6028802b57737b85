/*
 * Draws CODE_128 barcodes and QR codes into Android bitmaps with the ZXing writer. All three
 * public methods go through encode, which turns the bit matrix into black and white pixels and
 * scales it to the requested size. creatBarcode and createQrLogo then draw more content on the
 * bitmap that encode returns. Invalid sizes, empty content or an encoding failure give null
 * instead of an exception.
 */
package com.bs.cloud.util.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 条形码（CODE_128）与二维码图片
 */
public class BarcodeCreater {

    /**
     * 条形码；displayCode 为 true 时在下方写出号码。内容为空或无法编码时返回 null
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight, boolean displayCode) {
        if (contents == null || contents.isEmpty() || desiredWidth <= 0 || desiredHeight <= 0) {
            return null;
        }
        // A fifth of the height is kept for the text, at least one pixel: with height 100 the bars
        // take 80 pixels and the text band 20.
        int textHeight = displayCode ? Math.max(desiredHeight / 5, 1) : 0;
        Bitmap code = encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight - textHeight, null);
        if (code == null || !displayCode) {
            return code;
        }
        Bitmap result = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text is 80% of its band, 16 pixels in that example, and centred horizontally.
        paint.setTextSize(textHeight * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits a fifth of the band above the bottom, at y = 96 in that example.
        canvas.drawText(contents, desiredWidth / 2f, desiredHeight - textHeight * 0.2f, paint);
        return result;
    }

    /**
     * 二维码
     */
    public static Bitmap createQr(String contents, int width, int height) {
        return encode(contents, BarcodeFormat.QR_CODE, width, height, ErrorCorrectionLevel.M);
    }

    /**
     * 中间带图标的二维码（纠错级别 H，图标占边长的五分之一）
     */
    public static Bitmap createQrLogo(String contents, int width, int height, Bitmap logo) {
        // The highest error-correction level lets the code stay readable with its centre covered
        // by the logo.
        Bitmap qr = encode(contents, BarcodeFormat.QR_CODE, width, height, ErrorCorrectionLevel.H);
        if (qr == null || logo == null) {
            return qr;
        }
        Canvas canvas = new Canvas(qr);
        // The logo side is a fifth of the shorter edge: 300 x 300 gives a 60-pixel square with its
        // top-left corner at (120, 120).
        int size = Math.min(width, height) / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        // Draws straight onto the bitmap that is returned; the null source rectangle stretches the
        // whole logo into the square.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return qr;
    }

    private static Bitmap encode(String contents, BarcodeFormat format, int width, int height, ErrorCorrectionLevel level) {
        if (contents == null || contents.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone keeps the white border thin.
        hints.put(EncodeHintType.MARGIN, 1);
        if (level != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (w != width || h != height) {
            // The matrix can differ from the requested size; scaling without filtering keeps
            // module edges sharp instead of blurring them to grey.
            return Bitmap.createScaledBitmap(bitmap, width, height, false);
        }
        return bitmap;
    }
}
