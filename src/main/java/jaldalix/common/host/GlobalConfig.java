package jaldalix.common.host;

/**
 * Process-wide settings of the host. processMode >= 1 makes ApkChannelUtils ask the
 * single-process ApkChannelService for the APK path.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public final ChannelConfig channelConfig = new ChannelConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public static class ChannelConfig {
        public Integer processMode = 0;
    }
}
