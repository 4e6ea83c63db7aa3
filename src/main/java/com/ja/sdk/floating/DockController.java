package com.ja.sdk.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself for the system's screen and home-key broadcasts and passes them to its dock:
 * screen off hides it, the home or recents key leaves it idle, and an unlocked screen shows it
 * again while the dock is in state 1 (shown; 0 is paused). FloatingDock unregisters it on
 * destroy. The two ints are the options' marginX/marginY, which nothing sets; the receiver does
 * not use them.
 */
public class DockController extends BroadcastReceiver {
    public DockListener listener;
    public int state;

    public DockController(Context context, int marginX, int marginY, DockListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(this, filter);
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onHideRequested();
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // "homekey" or "recentapps"; other reasons (e.g. a dialog closing) leave the dock alone.
            if ("homekey".equals(intent.getStringExtra("reason")) || "recentapps".equals(intent.getStringExtra("reason"))) {
                listener.onIdle();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action) && state == 1) {
            listener.onShowRequested();
        }
    }
}
