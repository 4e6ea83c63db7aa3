package com.bytedance.sdk.open.aweme.openprofile;

import android.os.Bundle;

/**
 * An event that carries one value; dispatched to the plug-ins and, as a ComponentListener, to the
 * player.
 */
public class ValueEvent implements VideoEvent, ComponentListener {
    private final int id;
    private final Object value;
    private Bundle extras;

    public ValueEvent(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public int getPlayerType() {
        return id;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public int getEventId() {
        return id;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
