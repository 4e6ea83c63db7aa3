package com.bytedance.sdk.open.aweme.openprofile;

import android.os.Bundle;

/**
 * An event the player sends to its plug-ins: a type and optional extras. The plug-ins read it
 * under several names; the defaults give them all the same two values.
 */
public interface VideoEvent {
    int getPlayerType();

    Bundle getExtras();

    void setExtras(Bundle extras);

    default int getEventType() {
        return getPlayerType();
    }

    default int getType() {
        return getPlayerType();
    }

    default Bundle getData() {
        return getExtras();
    }
}
