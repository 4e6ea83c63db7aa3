package jaldalix.optional.aweme;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the Douyin authorization events: the call and its result, each with the code and message.
 */
public class AuthEventReporter {
    private static final String EVENT_AUTHORIZE_CALL = "osdk_aweme_authorize_call";
    private static final String EVENT_AUTHORIZE_RESULT = "osdk_aweme_authorize_result";

    public static void reportAuthorizeCall(int code, String message) {
        report(EVENT_AUTHORIZE_CALL, code, message);
    }

    public static void reportAuthorizeResult(int code, String message) {
        report(EVENT_AUTHORIZE_RESULT, code, message);
    }

    private static void report(String event, int code, String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("result", code == 0 ? "success" : "fail");
            params.put("fail_status", code);
            params.put("fail_msg", message);
        } catch (JSONException ignored) {
        }
        ServiceManager.getService(ICoreDataService.class).sendLog(event, params);
    }
}
