package jaldalix.common.host;

/**
 * Whether the files for an upload were found, with a message.
 */
public class FileResult {
    public final boolean success;
    public final String message;
    public final Object extra;

    private FileResult(boolean success, String message, Object extra) {
        this.success = success;
        this.message = message;
        this.extra = extra;
    }

    public static FileResult of(boolean success, String message, Object extra) {
        return new FileResult(success, message, extra);
    }
}
