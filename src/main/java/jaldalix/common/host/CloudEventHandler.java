package jaldalix.common.host;

import org.json.JSONObject;

/**
 * Handles the cloud commands of one type.
 */
public abstract class CloudEventHandler {
    public abstract String getType();

    public abstract void handle(CloudMessageManager manager, JSONObject command);
}
