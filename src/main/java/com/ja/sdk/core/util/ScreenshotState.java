package com.ja.sdk.core.util;

/**
 * 账密截图是否已保存到相册；登录成功后提示一次并复位。
 */
public class ScreenshotState {
    public static boolean saved = false;
}
