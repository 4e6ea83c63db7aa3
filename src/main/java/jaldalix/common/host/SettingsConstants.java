package jaldalix.common.host;

/**
 * The last settings response the SDK received.
 */
public class SettingsConstants {
    public static String settingsResponse;
}
