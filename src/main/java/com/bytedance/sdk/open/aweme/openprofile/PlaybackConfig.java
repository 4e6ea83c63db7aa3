package com.bytedance.sdk.open.aweme.openprofile;

import java.io.Serializable;

/**
 * What the card player is to play and show. The player reads the fields; the pages also set them
 * through the property names of the second group, which write the same fields.
 */
public class PlaybackConfig implements Serializable {
    public String url;
    /** Start as soon as the player is prepared. */
    public boolean autoPlay;
    public boolean looping;
    /** Load again even when the url is the one already loaded; consumed by the load. */
    public boolean forceReload;
    /** The player is taken over by another view: re-sync it instead of loading again; one-shot. */
    public boolean restartPending;
    /** The player is handed back: a paused or completed player stays paused; one-shot. */
    public boolean resumePending;
    /** Play nothing and show customErrMsg. */
    public boolean showCustomError;
    public String customErrMsg;
    /** fill, cover or contain. */
    public String objectFit = "contain";
    public boolean controlsEnabled = true;
    public boolean muteEnabled;
    public boolean tapToPlayEnabled = true;
    public boolean hasNext;
    public boolean hasPrevious;
    /** The full-screen page offers a way back to the float window. */
    public boolean floatWindowEnabled;

    public boolean isKeepPaused() {
        return false;
    }

    public boolean showCenterPlayButton() {
        return true;
    }

    public boolean showBottomPlayButton() {
        return true;
    }

    public boolean showFullScreenButton() {
        return false;
    }

    public boolean showMuteButton() {
        return false;
    }

    public boolean showSpeedButton() {
        return false;
    }

    public boolean showPreviousButton() {
        return hasPrevious;
    }

    public boolean showNextButton() {
        return hasNext;
    }

    public boolean showZoomOutButton() {
        return floatWindowEnabled;
    }

    public String getVideoSource() {
        return url;
    }

    public void setVideoSource(String videoSource) {
        url = videoSource;
    }

    public boolean getFromFloatWindow() {
        return restartPending;
    }

    public void setFromFloatWindow(boolean fromFloatWindow) {
        restartPending = fromFloatWindow;
    }

    public boolean getSwitchToFloat() {
        return resumePending;
    }

    public void setSwitchToFloat(boolean switchToFloat) {
        resumePending = switchToFloat;
    }

    public boolean isInvalid() {
        return showCustomError;
    }

    public void setInvalid(boolean invalid) {
        showCustomError = invalid;
    }

    public String getInvalidMessage() {
        return customErrMsg;
    }

    public void setInvalidMessage(String invalidMessage) {
        customErrMsg = invalidMessage;
    }

    public boolean getAutoPlayNext() {
        return autoPlay;
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        autoPlay = autoPlayNext;
    }
}
