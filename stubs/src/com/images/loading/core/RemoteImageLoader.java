package com.images.loading.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the image loader the code calls com.images.loading.core.RemoteImageLoader (no such
 * library is to be had): it hands each request on to Universal Image Loader.
 */
public class RemoteImageLoader {

    private static final RemoteImageLoader instance = new RemoteImageLoader();

    public static RemoteImageLoader getInstance() {
        return instance;
    }

    public void display(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
