package com.bytedance.sdk.open.aweme.openprofile;

/**
 * What the player tells the page that shows it. The player calls the first group; the pages
 * implement the names they know, which the defaults reach.
 */
public interface PlayControlListener {
    /** The player state changed (see AbstractVideoController). */
    default void onStateChanged(int state) {
        onPlayStateChanged(state);
    }

    default void onFullScreenClick() {
        onClick();
    }

    /** The top bar's back button (1008): the page closes. */
    default void onBackClick() {
        onCloseClick();
    }

    /** The zoom-out button (1009): back to the float window. */
    default void onZoomOutClick() {
        onBackToFloat();
    }

    default void onPreviousClick() {
    }

    default void onNextClick() {
    }

    /** A command id without a callback of its own. */
    default void onVideoEvent(int id) {
        onCommand(id);
    }

    default void onPlayStateChanged(int state) {
    }

    default void onCloseClick() {
    }

    default void onBackToFloat() {
    }

    default void onCommand(int id) {
    }

    default void onClick() {
    }

    default void onPlayStart() {
    }

    default void onPlayPause() {
    }

    default void onBufferingChanged() {
    }

    default void onPlayError() {
    }

    default void onPlayCompleted() {
    }

    default void onProgressUpdate(int position) {
    }
}
