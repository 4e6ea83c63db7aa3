package jaldalix.common.host;

import android.content.Context;

import com.bytedance.retrofit2.SsHttpCall;
import com.bytedance.ttnet.TTNetInit;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The throttle control of the app's other processes: it reads the delay config the main process's
 * AppDelayManager pushed to the provider, again on each sync broadcast.
 */
public class SubProcessThrottleControl implements SsHttpCall.IHttpCallThrottleControl {
    private static final SubProcessThrottleControl INSTANCE = new SubProcessThrottleControl();

    private volatile boolean appDelayEnabled;
    private volatile boolean useBlackList;
    private volatile int whitelistDelayMs = 100;
    private final Set<String> whiteList = new CopyOnWriteArraySet<>();
    private final Map<String, Integer> blackList = new ConcurrentHashMap<>();

    public static SubProcessThrottleControl getInstance() {
        return INSTANCE;
    }

    public void reloadConfig() {
        Context context = ContextSupplier.INSTANCE.invoke();
        if (context == null) {
            return;
        }
        TTNetInit.ITTNetDepend depend = TTNetInit.getTTNetDepend();
        appDelayEnabled = "1".equals(depend.getProviderString(context, AppDelayManager.KEY_APP_DELAY_ENABLE, "0"));
        useBlackList = "1".equals(depend.getProviderString(context, AppDelayManager.KEY_APP_DELAY_USE_BLACK_LIST, "0"));
        try {
            whitelistDelayMs = Integer.parseInt(depend.getProviderString(context, AppDelayManager.KEY_APP_DELAY_WHITELIST_DELAY_TIME, "100"));
        } catch (NumberFormatException e) {
            whitelistDelayMs = 100;
        }
        AppDelayManager.fillSetFromCsv(whiteList, depend.getProviderString(context, AppDelayManager.KEY_APP_DELAY_WHITE_LIST, ""));
        AppDelayManager.loadIntMap(blackList, depend.getProviderString(context, AppDelayManager.KEY_APP_DELAY_BLACK_LIST, ""));
    }

    @Override
    public int getDelayTimeByApp(String url) {
        if (useBlackList) {
            for (Map.Entry<String, Integer> entry : blackList.entrySet()) {
                if (url.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
            return 0;
        }
        return UrlMatcher.matches(url, whiteList) ? whitelistDelayMs : 0;
    }

    @Override
    public int getDispatchDelayTime(String host, String url) {
        return DispatchDelayController.getInstance().getDispatchDelayTime(host, url);
    }

    @Override
    public boolean isAppDelayHandleEnable() {
        return appDelayEnabled;
    }

    @Override
    public boolean isDispatchDelayEnabled() {
        return DispatchDelayController.getInstance().isDispatchDelayEnabled();
    }
}
