package com.bytedance.sdk.open.aweme.openprofile.videoview;

/**
 * Names of the card player.
 */
public class VideoConstant {
    /** What the user did with the player, reported to the game. */
    public enum VideoActionType {
        CLOSE, REPLAY, JUMP_TO_FULLSCREEN, JUMP_TO_FLOAT_WINDOW
    }
}
