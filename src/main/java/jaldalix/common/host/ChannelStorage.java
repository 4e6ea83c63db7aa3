package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;

/**
 * Keeps the channel values read from the APK for later launches.
 */
public class ChannelStorage {
    private static final String REPO = "osdk_apk_channel";

    public static void saveApkChannel(String value) {
        CachedDataUtils.putString(REPO, "apk_channel", value);
    }

    public static String getApkChannel() {
        return get("apk_channel");
    }

    public static void saveApkExtra(String value) {
        CachedDataUtils.putString(REPO, "apk_extra", value);
    }

    public static String getApkExtra() {
        return get("apk_extra");
    }

    public static void saveSdkChannel(String value) {
        CachedDataUtils.putString(REPO, "sdk_channel", value);
    }

    public static String getSdkChannel() {
        return get("sdk_channel");
    }

    public static void saveAttributionExtra(String value) {
        CachedDataUtils.putString(REPO, "attribution_extra", value);
    }

    public static String getAttributionExtra() {
        return get("attribution_extra");
    }

    private static String get(String key) {
        Object value = CachedDataUtils.getAll(REPO).get(key);
        return value == null ? "" : value.toString();
    }
}
