package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;

/**
 * The player of the float window; the full-screen page takes it over, so playback goes on.
 */
public class FloatVideoController extends VideoPlayerView {
    public FloatVideoController(Context context) {
        super(context);
    }
}
