/*
 * Decides how long each outgoing HTTP request is held back, based on the app's current start or
 * network state. Delay rules arrive as JSON through updateConfig, are saved to shared preferences
 * and parsed into one DelayRule per state. setAppDelayState picks the rule for a state and copies
 * it into the live fields that getDelayTimeByApp reads for each URL. Each applied rule is also
 * written to a provider as flat key/value pairs and announced by broadcast, so other processes
 * reload it. getInstance must run first: in the main process it installs this object as the
 * SsHttpCall throttle control, and elsewhere it installs a receiver and a separate sub-process
 * control.
 */
package jaldalix.common.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.frameworks.baselib.network.http.cronet.TTAppStateManager;
import com.bytedance.retrofit2.SsHttpCall;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttgame.tob.common.host.framework.util.ProcessUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDelayManager implements SsHttpCall.IHttpCallThrottleControl
{
    /**
     * Preferences file holding the raw config text, written by saveConfigToPrefs and read back by
     * restoreConfig in multi-process mode.
     */
    private static final String STATE_PREFS_NAME = "tt_state_config";
    private static final String ACTION_SYNC_APP_DELAY_CONFIG = "com.bytedance.ttnet.config.appconfig.SYNC_APP_DELAY_CONFIG_ACTION";
    private static final String TNC_DELAY_CONFIG_KEY = "tnc_delay_config";
    static final String KEY_APP_DELAY_ENABLE = "app_delay_enable";
    static final String KEY_APP_DELAY_USE_BLACK_LIST = "app_delay_use_black_list";
    static final String KEY_APP_DELAY_WHITELIST_DELAY_TIME = "app_delay_whitelist_delay_time";
    static final String KEY_APP_DELAY_WHITE_LIST = "app_delay_white_list";
    static final String KEY_APP_DELAY_BLACK_LIST = "app_delay_black_list";
    private static AppDelayManager instance;
    private static String sPackageName;
    /**
     * One rule per recognised state. A later array entry for the same state replaces an earlier
     * one.
     */
    private final Map<TTAppStateManager.ab, DelayRule> delayRules;
    private final Context mContext;
    private final boolean mIsMainProcess;
    /**
     * Raw JSON text of the last config received or restored, persisted as-is.
     */
    private String configJson = "";
    private boolean appDelayEnabled = false;
    private boolean useBlackList = false;
    /**
     * How long a cold-start delay stays active before setAppDelayState's timer falls back to
     * Default.
     */
    private int disableTimeMs = 1000;
    private int whitelistDelayMs = 100;
    /**
     * After clearing, applyDelayConfig replaces this set with a new copy rather than filling it.
     */
    private Set<String> whiteList = new CopyOnWriteArraySet();
    private Map<String, Integer> blackList = new ConcurrentHashMap();
    /**
     * URL to delay for each request delayed since the last applyDelayConfig, which clears it.
     */
    public final Map<String, Integer> delayedUrls = new ConcurrentHashMap();
    /**
     * Number of delayed requests; only resetDelayedCount sets it back to zero.
     */
    private final AtomicInteger delayedCount = new AtomicInteger(0);

    private AppDelayManager(Context context, boolean isMainProcess)
    {
        delayRules = new ConcurrentHashMap();
        // Keeps the application context so the singleton does not hold on to the caller's context.
        mContext = context.getApplicationContext();
        mIsMainProcess = isMainProcess;
    }

    private void parseConfig(JSONObject json)
    {
        JSONArray appStateArr = json.optJSONArray("tt_req_delay_config");
        if (appStateArr == null) {
            delayRules.clear();
            return;
        }

        for(int i = 0;i < appStateArr.length();i++) {
            DelayRule delayRoule = new DelayRule();
            JSONObject ruleJson = appStateArr.optJSONObject(i);
            if (ruleJson != null) {
                TTAppStateManager.ab state = null;
                // -2 is used when "state" is absent and matches no branch, so such entries are
                // skipped.
                int appState = ruleJson.optInt("state", -2);
                if (appState == -1) {
                    state = TTAppStateManager.ab.NormalStart;
                } else if (appState == 0) {
                    state = TTAppStateManager.ab.ColdStart;
                } else if (appState == 1) {
                    state = TTAppStateManager.ab.HotStart;
                } else if (appState == 2) {
                    state = TTAppStateManager.ab.WarmStart;
                } else if (appState == 3) {
                    state = TTAppStateManager.ab.WeakNet;
                }
                if (state == null) {
                    continue;
                }

                // When both "bl_with_delay_ms" and "wl" are present, the black list wins. When
                // neither is present, the rule keeps empty collections, and applyDelayConfig
                // treats it as no delay.
                if (!ruleJson.isNull("bl_with_delay_ms")) {
                    delayRoule.enabled = true;
                    delayRoule.useBlackList = true;
                    JSONObject deylayJsonObject = ruleJson.optJSONObject("bl_with_delay_ms");
                    Iterator delayKeys = deylayJsonObject.keys();
                    while (delayKeys.hasNext()) {
                        String delayKey = (String) delayKeys.next();
                        // optInt yields 0 for a non-numeric value, and a 0 ms entry never delays a
                        // request.
                        delayRoule.blackListDelays.put(delayKey, deylayJsonObject.optInt(delayKey));
                    }
                    delayRoule.blackDisableTimeMs = ruleJson.optInt("bl_disable_time_ms", 1000);
                } else if (!ruleJson.isNull("wl")) {
                    delayRoule.enabled = true;
                    delayRoule.useBlackList = false;
                    JSONArray whiteListArr = ruleJson.optJSONArray("wl");
                    if (whiteListArr != null) {
                        for (int k = 0; k < whiteListArr.length(); k++) {
                            delayRoule.whiteList.add((String) whiteListArr.opt(k));
                        }
                    }
                    delayRoule.whiteDelayMs = ruleJson.optInt("delay_time_ms", 100);
                    delayRoule.whiteDisableTimeMs = ruleJson.optInt("wl_disable_time_ms", 1000);
                }
                // Stored even when neither list key was present.
                delayRules.put(state, delayRoule);
            }
        }
    }

    /**
     * Lazy creation under the class lock. The context argument matters only on the first call.
     */
    public static AppDelayManager getInstance(Context context)
    {
        synchronized (AppDelayManager.class) {
            if (instance == null) {
                boolean isMainProcess = ProcessUtils.isInMainProcess(context);
                instance = new AppDelayManager(context, isMainProcess);
                sPackageName = context.getPackageName();
                if (isMainProcess) {
                    SsHttpCall.setThrottleControl(instance);
                } else {
                    // Other processes receive the config from the main process via broadcast
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ACTION_SYNC_APP_DELAY_CONFIG);
                    try {
                        context.registerReceiver(new ConfigSyncReceiver(), intentFilter, null, null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Non-main processes throttle through SubProcessThrottleControl, which reloads
                    // on the sync broadcast.
                    SsHttpCall.setThrottleControl(SubProcessThrottleControl.getInstance());
                }
            }
            return instance;
        }
    }

    /**
     * Clears the map and refills it from a JSON object of integers, so "{\"a\":5}" gives {a=5}.
     * Unparseable text leaves the map empty, and a null map is ignored.
     */
    public static void loadIntMap(Map<String, Integer> map, String json)
    {
        if (map != null) {
            map.clear();
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    map.put(key, jsonObject.optInt(key));
                }
            }
        }
    }

    /**
     * Persists the raw config so restoreConfig can rebuild the rules after a restart.
     */
    private void saveConfigToPrefs()
    {
        SharedPreferences prefs = mContext.getSharedPreferences(STATE_PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TNC_DELAY_CONFIG_KEY, this.configJson);
        SharedPrefsEditorCompat.apply(editor);
    }

    /**
     * Flattens the live fields into provider entries: flags as 1 or 0, the white list as
     * comma-joined text and the black list as JSON text. It then broadcasts the sync action,
     * limited to this package when the name is known.
     */
    private void pushConfigToProvider()
    {
        Map valueMap = new LinkedHashMap();
        if (this.appDelayEnabled) {
            valueMap.put(KEY_APP_DELAY_ENABLE, Integer.valueOf(1));
        } else {
            valueMap.put(KEY_APP_DELAY_ENABLE, Integer.valueOf(0));
        }
        if (useBlackList) {
            valueMap.put("app_delay_use_black_list", Integer.valueOf(1));
        } else {
            valueMap.put("app_delay_use_black_list", Integer.valueOf(0));
        }
        valueMap.put("app_delay_whitelist_delay_time", this.whitelistDelayMs);
        String[] whiteListArr = this.whiteList.toArray(new String[0]);
        StringBuilder sb = new StringBuilder();
        String[] items = whiteListArr;
        int count = whiteListArr.length;
        for (int i = 0; i < count; i++) {
            sb.append(items[i]).append(",");
        }
        // Drops the trailing comma: {x, y} builds "x,y," and stores "x,y". fillSetFromCsv reverses
        // this.
        if (whiteListArr.length > 0) {
            valueMap.put("app_delay_white_list", sb.substring(0, sb.length() - 1));
        } else {
            valueMap.put("app_delay_white_list", "");
        }
        // Stored in the same JSON-object form that loadIntMap reads back.
        valueMap.put("app_delay_black_list", new JSONObject(this.blackList).toString());
        TTNetInit.getTTNetDepend().saveMapToProvider(mContext, valueMap);
        Intent intent = new Intent(ACTION_SYNC_APP_DELAY_CONFIG);
        if (!TextUtils.isEmpty(sPackageName)) {
            intent.setPackage(sPackageName);
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * parseConfig never stores a rule under Default, so the lookup returns null and every delay is
     * switched off.
     */
    private void resetToDefault()
    {
        setAppDelayState(TTAppStateManager.ab.Default);
    }

    /**
     * Saves first, then parses, then re-applies the current state so the new rules take effect at
     * once.
     */
    public void updateConfig(JSONObject json)
    {
        this.configJson = json.toString();
        saveConfigToPrefs();
        parseConfig(json);
        AppDelayManager.getInstance(mContext).setAppDelayState(TTAppStateManager.getAppDelayState());
    }

    @Override
    public int getDelayTimeByApp(String url)
    {
        int delayTime = 0;
        if (this.useBlackList && this.blackList != null) {
            // Use the delay of the first black list prefix the url starts with
            String key = null;
            Iterator it = this.blackList.keySet().iterator();
            while (it.hasNext()) {
                String candidate = (String) it.next();
                if (!TextUtils.isEmpty(candidate) && url.startsWith(candidate)) {
                    key = candidate;
                    break;
                }
            }
            if (key != null) {
                Integer time = this.blackList.get(key);
                if (time != null) {
                    delayTime = time.intValue();
                }
            }
        } else if (!this.useBlackList && UrlMatcher.matches(url, this.whiteList)) {
            delayTime = this.whitelistDelayMs;
        }
        // Only positive delays are counted and recorded.
        if (delayTime > 0) {
            this.delayedCount.incrementAndGet();
            this.delayedUrls.put(url, Integer.valueOf(delayTime));
        }
        return delayTime;
    }

    @Override
    public int getDispatchDelayTime(String host, String url)
    {
        return DispatchDelayController.getInstance().getDispatchDelayTime(host, url);
    }

    /**
     * A parse failure is logged, and the rules from earlier parses are kept. Only the main process
     * re-applies the state here.
     */
    public void restoreConfig()
    {
        SharedPreferences prefs = mContext.getSharedPreferences(STATE_PREFS_NAME, Context.MODE_MULTI_PROCESS);
        this.configJson = prefs.getString(TNC_DELAY_CONFIG_KEY, "");
        if (!TextUtils.isEmpty(this.configJson)) {
            try {
                parseConfig(new JSONObject(this.configJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.mIsMainProcess) {
            setAppDelayState(TTAppStateManager.getAppDelayState());
        }
    }

    public int getDelayedCount()
    {
        return this.delayedCount.get();
    }

    public void resetDelayedCount()
    {
        this.delayedCount.set(0);
    }

    @Override
    public boolean isAppDelayHandleEnable()
    {
        return this.appDelayEnabled;
    }

    @Override
    public boolean isDispatchDelayEnabled()
    {
        return DispatchDelayController.getInstance().isDispatchDelayEnabled();
    }

    /**
     * Applies the state's rule, or clears everything when the state has no rule, before recording
     * the state.
     */
    public void setAppDelayState(TTAppStateManager.ab state)
    {
        applyDelayConfig(this.delayRules.get(state));
        TTAppStateManager.setAppDelayState(state);
        // A cold start lasts only disableTimeMs, 1000 ms by default. After that the main looper
        // drops back to Default, which disables the delay, unless the state has moved on.
        if (state == TTAppStateManager.ab.ColdStart) {
            if (this.appDelayEnabled) {
                // Cold start delay only lasts for the configured time
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (TTAppStateManager.getAppDelayState() == TTAppStateManager.ab.ColdStart) {
                        resetToDefault();
                    }
                }, (long) this.disableTimeMs);
            }
        }
    }

    /**
     * Clears the set and fills it with the comma-separated parts, so "a,b" gives {a, b}. Empty
     * text leaves it empty.
     */
    public static void fillSetFromCsv(Set<String> set, String csv)
    {
        if (set != null) {
            set.clear();
            if (!TextUtils.isEmpty(csv)) {
                set.addAll(Arrays.asList(csv.split(",")));
            }
        }
    }

    /**
     * Resets every live field to its default before copying, so a null rule disables delaying. It
     * pushes to the provider on every call, including the null case.
     */
    private synchronized void applyDelayConfig(DelayRule rule)
    {
        this.useBlackList = false;
        this.blackList.clear();
        this.whitelistDelayMs = 100;
        this.whiteList.clear();
        this.disableTimeMs = 1000;
        this.delayedUrls.clear();
        this.appDelayEnabled = false;
        // A non-empty white list wins over the black list. The rule's own collections are copied,
        // not adopted by reference.
        if (rule != null) {
            // A non-empty white list wins over the black list. The rule's own collections are
            // copied, not adopted by reference.
            if (!rule.whiteList.isEmpty()) {
                this.appDelayEnabled = true;
                this.whitelistDelayMs = rule.whiteDelayMs;
                this.whiteList = new CopyOnWriteArraySet(rule.whiteList);
                this.disableTimeMs = rule.whiteDisableTimeMs;
            } else if (!rule.blackListDelays.isEmpty()) {
                this.appDelayEnabled = true;
                this.useBlackList = true;
                this.blackList = new ConcurrentHashMap(rule.blackListDelays);
                this.disableTimeMs = rule.blackDisableTimeMs;
            }
        }
        pushConfigToProvider();
    }

    /**
     * Reloads on a separate thread so onReceive returns without waiting on the provider read.
     */
    public static final class ConfigSyncReceiver extends BroadcastReceiver
    {
        ConfigSyncReceiver()
        {
        }

        @Override
        public void onReceive(Context context, final Intent intent)
        {
            if (intent != null && AppDelayManager.ACTION_SYNC_APP_DELAY_CONFIG.equals(intent.getAction())) {
                new ThreadPlus("SyncAppDelayConfig") {
                    @Override
                    public void run()
                    {
                        SubProcessThrottleControl.getInstance().reloadConfig();
                    }
                }.start();
            }
        }
    }

    /**
     * One parsed per-state rule. applyDelayConfig chooses the mode from which collection is
     * non-empty, not from the enabled or useBlackList flags. The constructor's defaults match the
     * manager's own.
     */
    public static class DelayRule
    {
        boolean enabled = false;
        boolean useBlackList = true;
        Map<String, Integer> blackListDelays;
        int blackDisableTimeMs;
        Set<String> whiteList;
        int whiteDelayMs;
        int whiteDisableTimeMs;

        private DelayRule()
        {
            this.blackListDelays = new ConcurrentHashMap();
            this.whiteList = new CopyOnWriteArraySet();
            this.blackDisableTimeMs = 1000;
            this.whiteDelayMs = 100;
            this.whiteDisableTimeMs = 1000;
        }
    }
}
