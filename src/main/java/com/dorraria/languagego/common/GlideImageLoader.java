package com.dorraria.languagego.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide, from a URL or a local path.
 */
public class GlideImageLoader {

    public static void with(Context context, String url, ImageView imageView) {
        // Captcha images change on every request, so nothing is cached.
        Glide.with(context).load(url)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    public static void with(Context context, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /** Center-cropped, with corners of radius px. */
    public static void loadRoundImage(Context context, int radius, String url, int placeholder, int error, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)).placeholder(placeholder).error(error))
                .into(imageView);
    }
}
