/*
 * Loads an image from a URL into an ImageView with Picasso, showing a placeholder while it loads
 * and scaling it to the requested size. circleImg also runs the image through CircleTransform
 * before it is displayed.
 */
package com.prirora.gilgamesh.master.utils.img;

import android.content.Context;
import android.widget.ImageView;

import com.prirora.gilgamesh.master.R;
import com.squareup.picasso.Picasso;

public class FateImageUtils {
    /**
     * resize must come before centerCrop, because Picasso needs a target size to crop to.
     */
    public static void img(Context context, String url, ImageView imageView, int reqWidth, int reqHeight) {
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.bg_img_load_fate)
                .resize(reqWidth, reqHeight)
                .centerCrop()
                .into(imageView);
    }

    public static void circleImg(Context context, String url, ImageView imageView, int reqWidth, int reqHeight) {
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.bg_img_load_fate)
                .resize(reqWidth, reqHeight)
                .centerCrop()
                .transform(new CircleTransform())
                .into(imageView);
    }
}
