package com.bytedance.sdk.open.aweme.openprofile;

/**
 * Callbacks of the player's bars.
 */
public interface VideoController {
    interface LayoutCallback {
        void showSeekBarLayout();
    }
}
