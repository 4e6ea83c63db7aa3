/*
 * Stand-in for the VasDolly channel-package reader (GDT): this build is no channel package, so it answers no channel ("").
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return "";
    }
}
