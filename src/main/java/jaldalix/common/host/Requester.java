package jaldalix.common.host;

import org.json.JSONObject;

import java.util.List;

/**
 * Talks to the cloud-message server: the commands waiting for this device, and file uploads.
 */
public interface Requester {
    List<JSONObject> fetchCommands(String aid, String did) throws Exception;

    boolean upload(String aid, String commandId, List<String> files) throws Exception;
}
