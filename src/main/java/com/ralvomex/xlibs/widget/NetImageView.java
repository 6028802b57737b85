/*
 * Loads the picture at a URL into the view through Picasso, with the view itself as the request
 * target, so a new load replaces any pending one. Every public load goes through the private load.
 * That method shows the placeholder resource after cancelling when the URL is empty. Otherwise it
 * builds a request with an optional placeholder, the size set earlier through resize, and an
 * optional circle crop.
 */
package com.ralvomex.xlibs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * An image view that loads its picture from a URL (Picasso), showing the placeholder until the
 * picture arrives and when the URL is empty or fails (no picture when there is none).
 */
public class NetImageView extends AppCompatImageView {
    private String mUrl;
    /**
     * Both must be positive for loads to resize; zero or less on either side leaves the picture at
     * its own size.
     */
    private int mTargetWidth;
    private int mTargetHeight;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /** Later loads scale the picture to this size (pixels). */
    public void resize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }

    public void setImageUrl(String url) {
        load(url, 0);
    }

    public void load(String url) {
        load(url, 0);
    }

    public void load(String url, int placeholder) {
        load(url, placeholder, null);
    }

    /** Loads the picture cut to a circle. */
    public void loadWithCircle(String url, int placeholder) {
        load(url, placeholder, new CircleTransformation());
    }

    private void load(String url, int placeholder, Transformation transformation) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            // Cancelling stops a pending request from overwriting the placeholder later; with
            // placeholder 0, setImageResource(0) leaves the view with no picture.
            Picasso.with(getContext()).cancelRequest(this);
            setImageResource(placeholder);
            return;
        }
        com.squareup.picasso.RequestCreator request = Picasso.with(getContext()).load(url);
        // A non-zero resource is used both as the loading picture and as the error picture.
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        if (mTargetWidth > 0 && mTargetHeight > 0) {
            // centerCrop fills the target size and trims the overflow; Picasso only accepts it
            // together with a resize.
            request.resize(mTargetWidth, mTargetHeight).centerCrop();
        }
        if (transformation != null) {
            request.transform(transformation);
        }
        request.into(this);
    }

    private static class CircleTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The largest centred square is cut out; e.g. a 300x200 source gives size 200 and a
            // square starting at x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            // createBitmap may return the source itself when the cut covers all of it, so the
            // source is recycled only when a separate square was made.
            if (squared != source) {
                source.recycle();
            }
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP only matters outside the bitmap, and the circle of radius size/2 drawn at the
            // square's centre stays inside it.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so the circle and plain versions of one URL
            // are cached apart.
            return "circle";
        }
    }
}
