/*
 * Implements VideoEvent as a player type plus an optional Bundle of extras. The KEY_ constants
 * name the Bundle keys for values such as percent, duration, position, seek details, speed or
 * fullscreen. Events of this type can be handed to ChildContainer.dispatchEvent, which offers them
 * to every plugin.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.os.Bundle;

public class VideoEvent2 implements VideoEvent {
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_POSITION = "position";
    public static final String KEY_SHOW_STATE = "showState";
    public static final String KEY_VIDEO_VIEW_HEIGHT = "video_view_height";
    public static final String KEY_VIDEO_VIEW_WIDTH = "video_view_width";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_SEEK_FROM = "seekFrom";
    public static final String KEY_SEEK_GESTURE = "seekGesture";
    public static final String KEY_SEEK_BAR = "seekBar";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_SHOW_CUSTOM_ERR_MSG = "showCustomErrMsg";
    public static final String KEY_CUSTOM_ERR_MSG = " customErrMsg";
    public static final String KEY_POSTER = "poster";
    public static final String KEY_FULLSCREEN = "fullscreen";

    /**
     * Fixed at construction, while extras can be replaced later through setExtras.
     */
    private final int playerType;
    private Bundle extras;
    /**
     * With this constructor extras stays null until setExtras is called, so getExtras callers must
     * handle null.
     */
    public VideoEvent2(int playerType) {
        super();
        this.playerType = playerType;
    }

    @Override
    public void setExtras(Bundle extras) {
        // The Bundle reference itself is kept, so later changes the caller makes to it show
        // through getExtras.
        this.extras = extras;
    }
    public VideoEvent2(int playerType, Bundle extras) {
        this.playerType = playerType;
        this.extras = extras;
    }

    @Override
    public int getPlayerType() {
        return  playerType;
    }


    @Override
    public Bundle getExtras() {
        return extras;
    }

}
