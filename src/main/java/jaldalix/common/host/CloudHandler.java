package jaldalix.common.host;

/**
 * A cloud command handler of one app id.
 */
public abstract class CloudHandler extends CloudEventHandler {
    public String aid;
}
