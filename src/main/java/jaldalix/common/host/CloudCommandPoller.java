package jaldalix.common.host;

import com.monitor.cloudmessage.config.SDKCloudInitConfig;

import org.json.JSONObject;

/**
 * Asks the cloud-message server once for the commands waiting for this device and hands each to
 * the manager's handler of its type.
 */
public class CloudCommandPoller implements Runnable {
    private final CloudMessageManager manager;

    public CloudCommandPoller(CloudMessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        SDKCloudInitConfig config = CloudSession.get(manager.aid).config;
        String did = config.getDynamicParams() != null ? config.getDynamicParams().getDid() : "";
        try {
            for (JSONObject command : manager.requester.fetchCommands(manager.aid, did)) {
                for (CloudEventHandler handler : manager.handlers) {
                    if (handler.getType().equals(command.optString("type"))) {
                        handler.handle(manager, command);
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.error("CloudCommandPoller", e, "fetch commands failed");
        }
    }
}
