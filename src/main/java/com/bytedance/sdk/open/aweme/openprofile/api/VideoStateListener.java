package com.bytedance.sdk.open.aweme.openprofile.api;

import com.bytedance.sdk.open.aweme.openprofile.videoview.VideoConstant;

/**
 * What a game hears about a card video it plays.
 */
public interface VideoStateListener {
    void onError(String videoIndex, int code, String msg);

    void onVideoAction(VideoConstant.VideoActionType action);

    /** The player state: -1 error, 1 init, 2 preparing, 3 prepared, 4 playing, 5 paused, 7 done, 8 released. */
    void onVideoState(int state);

    void onNextPlay(String videoIndex);

    void onPrePlay(String videoIndex);
}
