/*
 * Loads images into views through Glide using a request manager bound to the App instance. The
 * two-argument overloads only choose placeholder and error drawables, then forward to one of three
 * four-argument methods: for a String URL, a resource id or a Uri. All three build the same
 * request: center-crop, a placeholder while loading, an error drawable on failure, disk caching of
 * source and transformed data, and a cross-fade. URL avatars fall back to the big default avatar;
 * every other overload uses the recommend placeholder.
 */
package com.veldatia.period.util;

import android.net.Uri;
import android.widget.ImageView;

import com.veldatia.period.App;
import com.veldatia.period.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    ImageLoader() {
    }

    /**
     * Uses the application context, so requests follow the application's lifecycle rather than any
     * single screen's.
     */
    public static RequestManager getInstance() {
        return Glide.with(App.getInstance());
    }

    public static void loadAvatar(String url, ImageView view) {
        loadImage(url, view, R.drawable.avatar_default_big, R.drawable.avatar_default_big);
    }

    public static void loadAvatar(int resId, ImageView view) {
        loadImage(resId, view, R.drawable.placeholder_recommend, R.drawable.placeholder_recommend);
    }

    public static void loadImage(String url, ImageView view) {
        loadImage(url, view, R.drawable.placeholder_recommend, R.drawable.placeholder_recommend);
    }

    public static void loadImage(int resId, ImageView view) {
        loadImage(resId, view, R.drawable.placeholder_recommend, R.drawable.placeholder_recommend);
    }

    public static void loadImage(String url, ImageView view, int defaultResId, int errorResId) {
        getInstance().load(url)
                .centerCrop()
                .placeholder(defaultResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(view);
    }

    public static void loadImage(int resId, ImageView view, int defaultResId, int errorResId) {
        getInstance().load(resId)
                .centerCrop()
                .placeholder(defaultResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(view);
    }

    public static void loadImage(Uri uri, ImageView view, int defaultResId, int errorResId) {
        getInstance().load(uri)
                .centerCrop()
                .placeholder(defaultResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(view);
    }
}
