package jaldalix.common.host;

import com.monitor.cloudmessage.config.SDKCloudInitConfig;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud-message state of one app id: its config and upload directory.
 */
public class CloudSession {
    private static final Map<String, CloudSession> SESSIONS = new ConcurrentHashMap<>();

    public SDKCloudInitConfig config;
    public File uploadDir;

    public static CloudSession get(String aid) {
        CloudSession session = SESSIONS.get(aid);
        if (session == null) {
            SESSIONS.putIfAbsent(aid, new CloudSession());
            session = SESSIONS.get(aid);
        }
        return session;
    }
}
