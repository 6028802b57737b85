package com.ralvomex.xlibs.utils;

import com.ralvomex.xlibs.widget.NetImageView;

/**
 * Helpers that the binding classes call while binding.
 */
public class DataBindingUtils {

    /** Loads the picture at url into the image view; an empty url clears the picture a row had. */
    public static void imageLoder(NetImageView imageView, String url) {
        if (imageView != null) {
            imageView.setImageUrl(url);
        }
    }
}
