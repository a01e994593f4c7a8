/*
 * Loads an image url into an ImageView as a still bitmap through Glide, tied to the context's
 * lifecycle.
 */
package com.lz.localgameqslx.utils.GlideUtils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void loadBitmap(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).asBitmap().into(imageView);
    }
}
