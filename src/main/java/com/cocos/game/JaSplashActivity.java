/*
 * Extends the SDK splash screen so the game waits behind a health notice shown once per process.
 * On the first splash end, the ja_health_notice drawable fills the screen for two seconds; then
 * JaApplication.splashReady is set and JaGameActivity opens. Once the flag is set, a later launch
 * goes straight to the game. Quitting from the splash clears the flag and removes the task.
 */
package com.cocos.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class JaSplashActivity extends com.ja.library.ui.JaSplashActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps this instance from starting the game twice when both onCreate and onSplashEnd see
     * splashReady.
     */
    private boolean completed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JaApplication.splashReady && !completed) {
            completed = true;
            startActivity(new Intent(this, JaGameActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending two-second transition, so it can't start the game after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onQuit() {
        JaApplication.splashReady = false;
        finishAndRemoveTask();
    }

    @Override
    public void onSplashEnd() {
        if (completed || isFinishing()) {
            return;
        }
        if (JaApplication.splashReady) {
            completed = true;
            startActivity(new Intent(this, JaGameActivity.class));
            finish();
            return;
        }
        completed = true;
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(getResources().getIdentifier("ja_health_notice", "drawable", getPackageName()));
        setContentView(image);
        handler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            JaApplication.splashReady = true;
            startActivity(new Intent(this, JaGameActivity.class));
            finish();
        }, 2000);
    }
}
