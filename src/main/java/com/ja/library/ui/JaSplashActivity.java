package com.ja.library.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ja.library.callback.api.PersonalGuidanceCallback;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.skin.ResourceLookup;

/**
 * 发行商闪屏：展示闪屏图后交给 SdkFacade.onSplashCreate（个人信息引导）。
 * 宿主覆写 onSplashEnd / onQuit 决定之后去哪里。
 */
public class JaSplashActivity extends Activity implements PersonalGuidanceCallback {

    /** 闪屏图展示的时长。 */
    private static final long SPLASH_MILLIS = 1000;

    private final Handler splashHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setBackgroundColor(Color.WHITE);
        splash.setScaleType(ImageView.ScaleType.FIT_CENTER);
        splash.setImageResource(ResourceLookup.getDrawableId(this, "ja_splash"));
        setContentView(splash);
        splashHandler.postDelayed(() -> {
            if (!isFinishing()) {
                SdkFacade.getInstance().onSplashCreate(this, this);
            }
        }, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onQuit() {
        finish();
    }

    @Override
    public void onSplashEnd() {
    }
}
