/*
 * Stand-in for the TouTiao (Hume) channel-package reader: this build is no channel package, so it answers no channel ("").
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
