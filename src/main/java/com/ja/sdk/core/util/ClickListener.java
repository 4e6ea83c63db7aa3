package com.ja.sdk.core.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Debounced click listener. A second click on the same listener within MIN_CLICK_INTERVAL ms is
 * dropped. Callers override one of the hooks onClicked, onViewClick or handleClick; onClick calls
 * each of them in turn. A subclass that overrides onClick itself takes the click undebounced.
 */
public abstract class ClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    // Starts one interval in the past, so the first click always passes.
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClicked(v);
        onViewClick(v);
        handleClick(v);
    }

    public void onClicked(View v) {
    }

    public void onViewClick(View v) {
    }

    public void handleClick(View v) {
    }
}
