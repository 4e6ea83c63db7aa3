package com.bytedance.sdk.open.aweme.core.image;

import android.widget.ImageView;

/**
 * What to load (a URL) into which view.
 */
public class LoadImageOptions {
    public final String url;
    public final ImageView imageView;
    public boolean isFitXY;

    public LoadImageOptions(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }
}
