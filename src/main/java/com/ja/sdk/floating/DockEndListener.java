package com.ja.sdk.floating;

/** Told the view's position when a release animation has ended. */
public interface DockEndListener {
    void onDockEnd(int x, int y);
}
