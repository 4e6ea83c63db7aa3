package jaldalix.common.host;

/**
 * A handler that uploads something and tells the upload callback how it went.
 */
public abstract class UploadHandler extends CloudHandler {
    public UploadCallback uploadCallback;
}
