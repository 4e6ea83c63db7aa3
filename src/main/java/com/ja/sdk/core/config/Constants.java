package com.ja.sdk.core.config;

import android.os.Build;

/**
 * SDK 运行期的全局信息（日志中称 GameInfo）：应用与游戏 id、渠道、设备标识及若干开关。
 * 设备标识与 appId/appKey 由 {@link com.ja.sdk.facade.SdkPrefs} 的 setter 写入。
 */
public class Constants {
    /** 宿主传入的 appId（projectId）。 */
    public static String appId = "";
    /** 宿主传入的 appKey（gameId）。 */
    public static String appKey = "";
    /** 游戏 id，即 appKey。 */
    public static String gameId = "";
    /** 强更接口使用的游戏 id，即 appKey。 */
    public static String aid = "";
    /** 渠道号，"0" 表示未设置。 */
    public static String channelId = "0";
    /** 渠道代码："TT"、"KS"、"GDT"、"DY"。 */
    public static String channelCode = "";
    public static String fromId = "";
    /** 当前应用版本号，强更检查时上送。 */
    public static String requestVersion = "";
    public static String xAttach = "";
    public static String huaWeiAttach = "";
    public static String defaultId = "0";
    public static String currentId = "0";

    public static String imei = "";
    public static String oaid = "";
    public static String androidId = "";

    /** 关闭摇一摇唤出悬浮球。 */
    public static boolean shakeDisabled = false;
    /** 隐藏摇一摇提示页的说明文字。 */
    public static boolean shakeTipHidden = false;

    /** 根据系统构建信息判断是否运行在模拟器上。 */
    public static boolean isSimulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
