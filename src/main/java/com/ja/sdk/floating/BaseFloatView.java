package com.ja.sdk.floating;

/**
 * A floating view as FloatingManager hands it out: its window position, and show/hide, which run
 * the onShow/onPause hooks.
 */
public abstract class BaseFloatView {

    public abstract int getX();

    public abstract int getY();

    public abstract void onShow();

    public abstract void onPause();

    public abstract void onDestroy();

    public void show() {
        onShow();
    }

    public void hide() {
        onPause();
    }
}
