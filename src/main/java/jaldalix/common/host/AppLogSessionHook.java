package jaldalix.common.host;

import com.bytedance.applog.ISessionObserver;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.json.JSONObject;

/**
 * Keeps the analytics session id in CommonCoreData.
 */
public class AppLogSessionHook implements ISessionObserver {
    @Override
    public void onSessionStart(long id, String sessionId) {
        CommonCoreData.getInstance().setSessionValue(sessionId);
    }

    @Override
    public void onSessionTerminate(long id, String sessionId, JSONObject appLog) {
    }

    @Override
    public void onSessionBatchEvent(long id, String sessionId, JSONObject appLog) {
    }
}
