package com.ja.sdk.floating;

import android.view.View;

/** Told on show and on release which side the view sits on (true: past the middle, right). */
public interface VisibilityListener {
    void onVisibilityChanged(View view, boolean isRight);
}
