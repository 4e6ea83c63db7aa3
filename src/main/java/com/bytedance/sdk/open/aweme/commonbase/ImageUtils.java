package com.bytedance.sdk.open.aweme.commonbase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.aweme.utils.ThreadUtils;

import java.io.IOException;

/**
 * Loads an image from its URL through the open SDK's network layer and sets it on the view on the
 * main thread. A failed load leaves the view as it is.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    public static void loadImage(Context context, final LoadImageOptions options) {
        if (options == null || options.imageView == null || options.url == null || options.url.isEmpty()) {
            return;
        }
        if (options.isFitXY) {
            options.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ThreadUtils.summit(new Runnable() {
            @Override
            public void run() {
                OpenHostResponse response = OpenNetworkManager.with(null).execute(new OpenHostRequest.Builder(options.url).get().build());
                if (!response.isSuccessful() || response.body == null) {
                    LogUtils.e(TAG, "load failed " + options.url + " " + response.code);
                    return;
                }
                try {
                    byte[] bytes = response.body.bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        ThreadUtils.postInMain(new Runnable() {
                            @Override
                            public void run() {
                                options.imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }
}
