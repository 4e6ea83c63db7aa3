package jaldalix.common.host;

/**
 * Where SdkLog writes its lines.
 */
public interface LogPrinter {
    void error(String tag, Throwable th, String... args);

    void info(String tag, String... args);

    void debug(String tag, String... args);
}
