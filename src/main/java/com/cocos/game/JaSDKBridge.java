/*
 * Connects the Cocos script side to JASDK. install registers a JsbBridge callback that accepts
 * version-1 "request" messages on the game_sdk channel, dispatch handles them on the UI thread,
 * and results go back as "response" messages on the game thread. Login and pay are asynchronous:
 * the open request waits in loginRequest or payRequest, at most one of the two at a time. An SDK
 * callback answers only if its request is still the open one. For a login or payment whose
 * callback never comes, the lifecycle hooks arm a one-second timer that settles whatever is still
 * open once the activity is in front and focused. destroy silences all later output.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;
import com.ja.library.JASDK;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.callback.api.PayCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class JaSDKBridge {

    /**
     * Main-looper handler used only for the recovery timer; destroy clears everything posted to
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable recoverMissingCallback = this::recoverPendingRequests;
    final Activity activity;
    /**
     * Mirror the activity's pause and window-focus state, so the timer settles requests only while
     * the game is in front.
     */
    private boolean paused;
    private boolean focusLost;

    /**
     * Volatile because the game-thread lambda in send reads it, while destroy writes it on the UI
     * thread.
     */
    volatile boolean destroyed;
    boolean loggedIn;
    /**
     * Set when the activity pauses during a login. The recovery then reports LOGIN_INTERRUPTED
     * instead of CANCELLED, and onLoginFail ignores failures while it is set.
     */
    boolean resumeLogin;
    /**
     * Requests awaiting an SDK callback. Callbacks compare by object identity, so a stale callback
     * can't answer a newer request.
     */
    JSONObject loginRequest;
    JSONObject payRequest;

    public JaSDKBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * The order of checks matters: module first, then init, login and logout, which need no
     * session. A loggedIn gate (NOT_INITIALIZED) comes next, before pay and every other action,
     * which fall through to report.
     */
    private void dispatch(JSONObject request) {
        if (destroyed) {
            return;
        }
        String action = request.optString("action");
        try {
            if (!"jasdk".equals(request.optString("module"))) {
                respond(request, false, "UNSUPPORTED", null);
                return;
            }
            JSONObject payload = request.optJSONObject("payload");
            // init starts nothing. It succeeds only if the splash finished and both payload ids
            // equal the manifest values; for example, a differing gameId gives SDK_INIT_FAILED.
            if ("init".equals(action)) {
                boolean initialized = JaApplication.splashReady
                    && payload != null
                    && JaApplication.projectId.equals(payload.optString("projectId"))
                    && JaApplication.gameId.equals(payload.optString("gameId"));
                respond(request, initialized, initialized ? "" : "SDK_INIT_FAILED", null);
                return;
            }
            if ("login".equals(action)) {
                login(request);
                return;
            }
            if ("logout".equals(action)) {
                // logout clears local session state and reports success without waiting for any
                // SDK callback, even when no one was logged in.
                resumeLogin = false;
                loggedIn = false;
                JASDK.logout(activity);
                respond(request, true, "", null);
                return;
            }
            if (!loggedIn) {
                respond(request, false, "NOT_INITIALIZED", null);
                return;
            }
            if ("pay".equals(action)) {
                pay(request, payload);
                return;
            }
            report(request, payload);
        } catch (JSONException | IllegalArgumentException ignored) {
            if (loginRequest == request) {
                loginRequest = null;
            }
            if (payRequest == request) {
                payRequest = null;
            }
            respond(request, false, "INVALID_ARGUMENT", null);
        } catch (Exception ignored) {
            if (loginRequest == request) {
                loginRequest = null;
            }
            if (payRequest == request) {
                payRequest = null;
            }
            Log.w("GameSDK", "捷奥调用异常，操作=" + action);
            respond(request, false, "NATIVE_ERROR", null);
        }
    }

    private void login(JSONObject request) {
        // Only one login or payment may be in flight; any second request gets ALREADY_INITIALIZED.
        if (loginRequest != null || payRequest != null) {
            respond(request, false, "ALREADY_INITIALIZED", null);
            return;
        }
        JaUser cached = JASDK.getUserInfo();
        // A cached session with a non-empty uid and token answers at once without showing the SDK
        // login.
        if (cached != null && cached.uid != null && !cached.uid.isEmpty()
            && cached.token != null && !cached.token.isEmpty()) {
            loggedIn = true;
            respond(request, true, "", object("uid", cached.uid, "token", cached.token,
                                              "overTime", cached.overTime));
            return;
        }
        loginRequest = request;
        resumeLogin = false;
        // A new login cancels any armed recovery timer and resets focus tracking, so focus changes
        // left over from an earlier flow can't end this one early.
        handler.removeCallbacks(recoverMissingCallback);
        focusLost = false;
        JASDK.login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(JaUser user) {
                // Each SDK callback is moved to the UI thread, where dispatch and the timer also
                // run, so the request fields are only touched from one thread.
                activity.runOnUiThread(() -> {
                    if (loginRequest != request || destroyed) {
                        return;
                    }
                    loginRequest = null;
                    resumeLogin = false;
                    // Unlike the cached path, empty strings pass here; only a null user, uid or
                    // token fails.
                    if (user == null || user.uid == null || user.token == null) {
                        respond(request, false, "LOGIN_FAILED", null);
                        return;
                    }
                    loggedIn = true;
                    respond(request, true, "", object("uid", user.uid, "token", user.token,
                                                      "overTime", user.overTime));
                });
            }

            @Override
            public void onLoginFail(String vendorCode, String message) {
                activity.runOnUiThread(() -> {
                    // A failure that arrives after a pause during the login is ignored, which
                    // leaves the request for the recovery timer to answer with LOGIN_INTERRUPTED.
                    if (loginRequest != request || destroyed || resumeLogin) {
                        return;
                    }
                    loginRequest = null;
                    respond(request, false, "LOGIN_FAILED", object("vendorCode", vendorCode));
                });
            }

            @Override
            public void onLogout() {
                // An SDK-side logout fails any pending login (CANCELLED) and payment (PAY_FAILED),
                // then pushes an unsolicited "event" message that the script receives without
                // having asked.
                activity.runOnUiThread(() -> {
                    if (destroyed) {
                        return;
                    }
                    loggedIn = false;
                    resumeLogin = false;
                    if (loginRequest != null) {
                        respond(loginRequest, false, "CANCELLED", null);
                    }
                    if (payRequest != null) {
                        respond(payRequest, false, "PAY_FAILED", null);
                    }
                    loginRequest = null;
                    payRequest = null;
                    send(object("version", 1, "kind", "event", "module", "jasdk",
                                "event", "logout"));
                });
            }
        });
    }

    /**
     * Builds a JSONObject from alternating key and value arguments; for example, object("a", 1,
     * "b", null) gives {"a":1}, because put with a null value stores nothing. A JSONException
     * becomes IllegalArgumentException, which dispatch reports as INVALID_ARGUMENT.
     */
    static JSONObject object(Object... entries) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < entries.length; i += 2) {
                object.put((String) entries[i], entries[i + 1]);
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalArgumentException("捷奥响应序列化失败", e);
        }
    }

    private void pay(JSONObject request, JSONObject payload) throws JSONException {
        // The busy check runs before the payload check, so a concurrent call gets
        // ALREADY_INITIALIZED while a null payload gets INVALID_ARGUMENT through the thrown
        // exception.
        if (payRequest != null || loginRequest != null || payload == null) {
            if (payRequest != null || loginRequest != null) {
                respond(request, false, "ALREADY_INITIALIZED", null);
                return;
            }
            throw new IllegalArgumentException();
        }
        PayInfo info = new PayInfo();
        // Each required key throws JSONException when absent, and this happens before payRequest
        // is claimed.
        info.gameOrderId = payload.getString("orderId");
        info.roleId = payload.getString("roleId");
        info.roleName = payload.getString("roleName");
        info.serverId = payload.getString("serverId");
        info.serverName = payload.getString("serverName");
        info.money = payload.getInt("money");
        info.level = payload.getInt("level");
        info.productId = payload.getString("productId");
        info.productName = payload.getString("productName");
        // Quantity is fixed at one and coins mirror money; for example, money 600 sends coins 600.
        info.productNum = "1";
        info.coins = info.money;
        info.attach = payload.optString("attach", "");
        JSONObject extra = payload.optJSONObject("extra");
        Object callbackUrl = extra == null ? null : extra.opt("callbackUrl");
        // callbackUrl is used only when extra holds a non-blank string; any other type, or
        // whitespace, leaves the PayInfo default.
        if (callbackUrl instanceof String && !((String) callbackUrl).trim().isEmpty()) {
            info.gameCallbackUrl = (String) callbackUrl;
        }
        payRequest = request;
        handler.removeCallbacks(recoverMissingCallback);
        focusLost = false;
        JASDK.pay(activity, info, new PayCallback() {
            @Override
            public void onPaySuccess(String orderId) {
                finish("success", "");
            }

            @Override
            public void onPayFail(String vendorCode, String message) {
                finish("failed", vendorCode);
            }

            // Both outcomes are protocol-level successes. The purchase result is in state
            // ("success" or "failed"), the SDK's vendorCode sits under rawData, and orderId is the
            // game's own id rather than the one the SDK passes back.
            private void finish(String state, String vendorCode) {
                activity.runOnUiThread(() -> {
                    if (payRequest != request || destroyed) {
                        return;
                    }
                    payRequest = null;
                    respond(request, true, "", object("state", state, "orderId", info.gameOrderId,
                                                      "rawData", object("vendorCode", vendorCode)));
                });
            }
        });
    }

    /**
     * Called by the one-second timer and does nothing while paused. With focus, a pending payment
     * is answered as success with state "pending" and the game's orderId. A pending login fails
     * with LOGIN_INTERRUPTED if the activity paused during it, otherwise CANCELLED.
     */
    private void recoverPendingRequests() {
        if (destroyed || paused) {
            return;
        }
        if (!activity.hasWindowFocus()) {
            // 窗口未获得焦点时暂不收尾，只清除恢复标记
            resumeLogin = false;
            return;
        }
        if (payRequest != null) {
            JSONObject rejected = payRequest;
            payRequest = null;
            respond(rejected, true, "", object("state", "pending", "orderId",
                rejected.optJSONObject("payload").optString("orderId")));
        }
        if (loginRequest == null) {
            return;
        }
        JSONObject rejected = loginRequest;
        loginRequest = null;
        String code = resumeLogin ? "LOGIN_INTERRUPTED" : "CANCELLED";
        resumeLogin = false;
        Log.i("GameSDK", "捷奥登录窗口已关闭，恢复方式=" + code);
        respond(rejected, false, code, null);
    }

    /**
     * Maps role-reporting actions onto JASDK calls built from the same five payload fields; the
     * level key here is roleLevel, not level as in pay. An unknown action gets UNSUPPORTED only
     * after the payload parses, so an unknown action with a bad payload gets INVALID_ARGUMENT.
     */
    private void report(JSONObject request, JSONObject payload) throws JSONException {
        if (payload == null) {
            throw new IllegalArgumentException();
        }
        RoleInfo info = new RoleInfo();
        info.roleId = payload.getString("roleId");
        info.roleName = payload.getString("roleName");
        info.serverId = payload.getString("serverId");
        info.serverName = payload.getString("serverName");
        info.level = payload.getInt("roleLevel");
        switch (request.getString("action")) {
            case "loadGame":
                JASDK.loadGame(activity, info);
                break;
            case "gameTutorial":
                JASDK.gameTutorial(activity, info);
                break;
            case "createRole":
                // createRole also reports the level, and renameRole reuses createRole.
                JASDK.createRole(activity, info);
                JASDK.upgradeLevel(activity, info);
                break;
            case "renameRole":
                JASDK.createRole(activity, info);
                break;
            case "upgradeLevel":
                JASDK.upgradeLevel(activity, info);
                break;
            default:
                respond(request, false, "UNSUPPORTED", null);
                return;
        }
        respond(request, true, "", null);
    }

    /**
     * Wraps a result in the version-1 response envelope and echoes requestId, module and action so
     * the script can match it. message is empty on success and names the code on failure, and a
     * null data omits payload.
     */
    final void respond(JSONObject request, boolean success, String code, JSONObject data) {
        send(object("version", 1, "kind", "response", "requestId", request.optString("requestId"),
                    "module", request.optString("module"), "action", request.optString("action"),
                    "success", success, "code", code, "message", success ? "" : "捷奥操作失败：" + code,
                    "payload", data));
    }

    final void send(JSONObject message) {
        if (destroyed) {
            return;
        }
        // destroyed is checked both before queuing and again on the game thread, because destroy
        // can run in between.
        CocosHelper.runOnGameThread(() -> {
            if (!destroyed) {
                JsbBridge.sendToScript("game_sdk", message.toString());
            }
        });
    }

    /**
     * Cancels the timer, drops pending requests without answering them, and unregisters the script
     * callback.
     */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        loggedIn = false;
        loginRequest = null;
        payRequest = null;
        JsbBridge.setCallback(null);
    }

    public void install() {
        // Drops messages without reply when the channel is not game_sdk, the version is not 1, the
        // kind is not request, or requestId is empty. Unparseable JSON is only logged. Valid
        // requests go to the UI thread.
        JsbBridge.setCallback((eventName, data) -> {
            if (!"game_sdk".equals(eventName) || destroyed) {
                return;
            }
            final JSONObject request;
            try {
                request = new JSONObject(data);
                if (request.optInt("version") != 1
                    || !"request".equals(request.optString("kind"))
                    || request.optString("requestId").isEmpty()) {
                    return;
                }
            } catch (Exception ignored) {
                Log.w("GameSDK", "原生桥收到无效请求");
                return;
            }
            activity.runOnUiThread(() -> dispatch(request));
        });
    }

    /**
     * Pausing with a login pending marks it interrupted and cancels the timer. onResume then
     * rearms it for one second, after which recoverPendingRequests settles the login unless a
     * callback comes first.
     */
    public void onPause() {
        paused = true;
        if (loginRequest != null) {
            resumeLogin = true;
        }
        handler.removeCallbacks(recoverMissingCallback);
    }

    public void onResume() {
        paused = false;
        if (resumeLogin) {
            handler.removeCallbacks(recoverMissingCallback);
            handler.postDelayed(recoverMissingCallback, 1000);
        }
    }

    /**
     * Every focus change restarts the timer window. Losing focus arms it only for an interrupted
     * login while not paused. Regaining focus after a loss arms it for whatever is pending; for
     * example, if a payment dialog closes and no callback comes within one second, the game gets a
     * "pending" pay response.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        handler.removeCallbacks(recoverMissingCallback);
        if (!hasFocus) {
            focusLost = true;
            if (resumeLogin && !paused) {
                handler.postDelayed(recoverMissingCallback, 1000);
            }
        } else if (focusLost) {
            focusLost = false;
            handler.postDelayed(recoverMissingCallback, 1000);
        }
    }
}
