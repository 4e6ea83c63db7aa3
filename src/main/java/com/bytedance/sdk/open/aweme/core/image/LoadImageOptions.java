package com.bytedance.sdk.open.aweme.core.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * What to load (a URL) into which view.
 */
public class LoadImageOptions {
    public final String url;
    public final ImageView imageView;
    public boolean isFitXY;
    /** The view the image goes into (the image view). */
    public final View targetView;
    public File file;
    public int drawableResId;
    public Uri uri;
    public int targetWidth;
    public int targetHeight;
    public Bitmap.Config config;
    public int placeholderResId;
    public boolean isCenterCrop;
    public boolean isCenterInside;
    public boolean skipDiskCache;
    public boolean skipMemoryCache;
    public float bitmapAngle;

    public LoadImageOptions(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
        this.targetView = imageView;
    }
}
