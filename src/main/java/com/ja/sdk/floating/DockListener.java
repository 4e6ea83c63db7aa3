package com.ja.sdk.floating;

/** What DockController asks of its dock. */
public interface DockListener {
    void onHideRequested();

    void onIdle();

    void onShowRequested();
}
