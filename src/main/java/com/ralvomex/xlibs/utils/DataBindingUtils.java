/*
 * Binding helper that loads a network picture. A null view or an empty URL is ignored, so the view
 * keeps whatever picture it already shows.
 */
package com.ralvomex.xlibs.utils;

import com.ralvomex.xlibs.widget.NetImageView;

/**
 * Helpers that the binding classes call while binding.
 */
public class DataBindingUtils {

    /** Loads the picture at url into the image view; nothing for an empty url. */
    public static void imageLoder(NetImageView imageView, String url) {
        if (imageView != null && !StringUtils.isEmpty(url)) {
            imageView.setImageUrl(url);
        }
    }
}
