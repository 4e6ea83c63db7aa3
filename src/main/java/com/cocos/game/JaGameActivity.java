/*
 * Hosts the game once the splash has run. If JaApplication.splashReady is still false, it opens
 * JaSplashActivity and finishes; otherwise it creates and installs a JaSDKBridge and forwards
 * lifecycle, focus and permission events to JASDK and the bridge. A non-null bridge marks a fully
 * started instance, so the lifecycle hooks skip SDK calls for an instance that only redirected.
 * The back key opens the SDK exit dialog instead of closing the activity.
 */
package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ja.library.JASDK;
import com.ja.library.callback.api.ExitCallback;

public class JaGameActivity extends AppActivity {

    /**
     * True while the exit dialog is open, so repeated back presses don't open a second one; both
     * callbacks clear it.
     */
    private boolean exitShowing;
    private JaSDKBridge bridge;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event, whether down or up, is consumed here. Only a completed, uncancelled
        // release starts the exit flow, so one press opens one dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && !event.isCanceled()) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Without a bridge the activity is redirecting to the splash, so back does nothing.
        if (bridge == null || exitShowing) {
            return;
        }
        exitShowing = true;
        JASDK.exitApp(this, new ExitCallback() {
            @Override
            public void onCancel() {
                exitShowing = false;
            }

            @Override
            public void onSuccess() {
                exitShowing = false;
                finishAndRemoveTask();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!JaApplication.splashReady) {
            startActivity(new Intent(this, JaSplashActivity.class));
            finish();
            return;
        }
        JASDK.onCreate(this);
        bridge = new JaSDKBridge(this);
        bridge.install();
    }

    @Override
    protected void onDestroy() {
        // The bridge is destroyed first; its destroyed flag makes it drop any SDK callback that
        // arrives during or after JASDK.onDestroy.
        if (bridge != null) {
            bridge.destroy();
            JASDK.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (bridge != null) {
            bridge.onPause();
            JASDK.onPause(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JASDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bridge != null) {
            JASDK.onResume(this);
            bridge.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bridge != null) {
            JASDK.onStart(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (bridge != null) {
            bridge.onWindowFocusChanged(hasFocus);
        }
    }
}
