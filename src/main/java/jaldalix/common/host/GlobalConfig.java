package jaldalix.common.host;

/**
 * Process-wide settings of the host. processMode >= 1 makes ApkChannelUtils ask the
 * single-process ApkChannelService for the APK path.
 */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public final ChannelConfig channelConfig = new ChannelConfig();
    public final LogConfigData logConfigData = new LogConfigData();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public static class ChannelConfig {
        public Integer processMode = 0;
    }

    /** The file log's limits: days kept, total and per-file size in bytes, and the lowest level. */
    public static class LogConfigData {
        public int logFileExpDays = 7;
        public int maxDirSize = 20 * 1024 * 1024;
        public int perSize = 2 * 1024 * 1024;
        public int level = 3;

        public float getSubProcessMaxDirSizeRatio() {
            return 0.1f;
        }
    }
}
