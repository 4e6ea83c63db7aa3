package com.bytedance.sdk.open.aweme.openprofile;

/**
 * A value a plug-in hands the player, such as a seek position (2009) or a speed (2015).
 */
public interface ComponentListener {
    int getEventId();

    Object getValue();
}
