package com.bytedance.sdk.open.aweme.core;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;

/**
 * The host's image loader for the open SDK.
 */
public interface OpenImageService {
    void loadImage(Context context, LoadImageOptions loadImageOptions);
}
