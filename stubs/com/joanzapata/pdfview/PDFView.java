// Stand-in for the android-pdfview library's viewer (com.joanzapata.pdfview.PDFView), not served
// here: it reads a PDF from the app's assets, counts its pages from the document's page objects,
// shows one page at a time (drawn with the platform's PdfRenderer where that works, otherwise the
// page number), and a horizontal swipe turns the page; the listeners hear the page count and each
// page change.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final String TAG = "PDFView";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private File file;
    private int pageCount;
    private int currentPage;
    private boolean swipeEnabled = true;
    private OnPageChangeListener onPageChangeListener;
    private Bitmap pageBitmap;
    private int bitmapPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                jumpTo(velocityX < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /** Shows a page (from 1); pages outside the document are ignored. */
    public void jumpTo(int page) {
        if (page < 1 || page > pageCount || page == currentPage) {
            return;
        }
        currentPage = page;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) {
            return;
        }
        Bitmap bitmap = render();
        if (bitmap != null) {
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            int w = (int) (bitmap.getWidth() * scale);
            int h = (int) (bitmap.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), paint);
        } else {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(18 * getResources().getDisplayMetrics().density);
            canvas.drawText(currentPage + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    private Bitmap render() {
        if (bitmapPage == currentPage && pageBitmap != null) {
            return pageBitmap;
        }
        if (getWidth() == 0 || file == null) {
            return null;
        }
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(currentPage - 1)) {
            float scale = getWidth() / (float) page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), Math.max(1, (int) (page.getHeight() * scale)),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageBitmap = bitmap;
            bitmapPage = currentPage;
            return bitmap;
        } catch (Throwable e) {
            Log.w(TAG, "page " + currentPage + " not drawn: " + e);
            return null;
        }
    }

    /** Counts the page objects; a document that keeps them in compressed streams gives its /Count. */
    static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int pages = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher count = COUNT.matcher(text);
            while (count.find()) {
                pages = Math.max(pages, Integer.parseInt(count.group(1)));
            }
        }
        return pages;
    }

    private void open(String assetName, int defaultPage, OnLoadCompleteListener onLoad) {
        byte[] pdf;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            pdf = out.toByteArray();
            file = new File(getContext().getCacheDir(), "pdfview-" + assetName.replace('/', '_'));
            try (FileOutputStream copy = new FileOutputStream(file)) {
                copy.write(pdf);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot open asset " + assetName, e);
            return;
        }
        pageCount = countPages(pdf);
        currentPage = 0;
        pageBitmap = null;
        bitmapPage = -1;
        if (onLoad != null) {
            onLoad.loadComplete(pageCount);
        }
        jumpTo(Math.max(1, Math.min(defaultPage, pageCount)));
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * Reads, copies and counts the document on the calling thread, then calls loadComplete and
         * shows the default page before returning; android-pdfview decodes in a background task
         * and reports later.
         */
        public void load() {
            swipeEnabled = enableSwipe;
            onPageChangeListener = onPageChange;
            open(assetName, defaultPage, onLoad);
        }
    }
}
