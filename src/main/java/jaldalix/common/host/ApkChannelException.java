package jaldalix.common.host;

/**
 * A failed check of the APK's channel block; errorCode is one of ApkChannelUtils' ERROR_* codes.
 */
public class ApkChannelException extends Exception {
    public final int errorCode;

    public ApkChannelException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
