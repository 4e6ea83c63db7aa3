package jaldalix.common.host;

public class ApkSigningBlockException extends Exception {
    public ApkSigningBlockException(String message) {
        super(message);
    }
}
