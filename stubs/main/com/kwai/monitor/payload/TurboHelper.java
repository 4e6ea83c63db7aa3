/*
 * Stand-in for the Kuaishou channel-package reader: this build is no channel package, so it answers no channel ("").
 */
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return "";
    }
}
