/*
 * Loads pictures by url through Picasso, either straight into an ImageView or into a callback that
 * gets the decoded Bitmap. One instance is shared by the whole process. Callback loads are kept in
 * a set from the start of the request until Picasso reports success or failure, and both outcomes
 * remove them. A Volley queue is also created lazily here for code that needs one.
 */
package com.selverio.android.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads pictures (http urls, files, content uris) into views or callbacks, through Picasso.
 */
public class BitmapLoader {

    private static BitmapLoader instance;
    private final Context context;
    /** Keeps callback targets alive until they are called (Picasso holds them weakly). */
    private final Set<Target> pending = new HashSet<>();

    private BitmapLoader(Context context) {
        // The application context is kept when there is one, so the shared instance does not hold
        // on to the first caller's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            // Only the context of the first call is used; the contexts of later calls are ignored.
            instance = new BitmapLoader(context);
        }
        return instance;
    }

    /** Shows the picture in the view; the placeholder while loading and on failure. */
    public void displayImage(String url, ImageView imageView, int placeholder) {
        display(url, imageView, placeholder, 0, 0);
    }

    /**
     * Shows the picture in the view, scaled down to fit maxWidth x maxHeight (0: no limit) with its
     * proportions kept.
     */
    public void display(String url, ImageView imageView, int placeholder, int maxWidth, int maxHeight) {
        // An empty or null url makes no request. The placeholder is shown if one is given;
        // otherwise the view keeps what it showed.
        if (TextUtils.isEmpty(url)) {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        RequestCreator request = Picasso.with(context).load(url);
        if (placeholder != 0) {
            request.placeholder(placeholder).error(placeholder);
        }
        // Both limits must be positive; with only one set, the picture loads at full size.
        // centerInside with onlyScaleDown shrinks a 2000x1000 picture asked for at 500x500 to
        // 500x250, and leaves smaller pictures unchanged.
        if (maxWidth > 0 && maxHeight > 0) {
            request.resize(maxWidth, maxHeight).centerInside().onlyScaleDown();
        }
        request.into(imageView);
    }

    /** Loads the picture and hands it to the callback on the main thread (null on failure). */
    public void loadBitmap(String url, int width, int height, final BitmapCallback callback) {
        // An empty url answers the callback at once with null, on the calling thread.
        if (TextUtils.isEmpty(url)) {
            callback.onBitmapLoaded(null);
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(this);
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                callback.onBitmapLoaded(null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The target is added before the request starts, so it is still referenced when Picasso
        // calls back; each callback removes it.
        pending.add(target);
        RequestCreator request = Picasso.with(context).load(url);
        if (width > 0 && height > 0) {
            request.resize(width, height).centerInside().onlyScaleDown();
        }
        request.into(target);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private RequestQueue requestQueue;

    /** The Volley queue whose cache ImageActivity saves pictures from (added for ImageActivity). */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on first use and shared afterwards; the method is synchronized so two threads
            // cannot build two queues.
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
