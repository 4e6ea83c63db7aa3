package jaldalix.common.host;

/**
 * Told the result of each upload.
 */
public interface UploadCallback {
    void onUploadResult(boolean success, String message);
}
