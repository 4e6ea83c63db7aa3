package com.ja.library.callback.api;

/**
 * 个人信息引导页（隐私）的回调：用户退出，或引导结束进入游戏。
 */
public interface PersonalGuidanceCallback {

    void onQuit();

    void onSplashEnd();
}
