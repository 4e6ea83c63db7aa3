// Stand-in for the broadcast plug-in's entry class (plug-in com.byted.broadcast.lite, loaded by the Zeus
// plug-in platform). Once initialised it hands out a broadcast API that answers every call and notes it
// in CALLS, so a run can see what reached the plug-in.
package com.bytedance.android.openbroadcast.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.android.openlive.broadcast.api.AccountAuthCallback;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.IBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.IBroadcastAuth;
import com.bytedance.android.openlive.broadcast.api.IBroadcastDialogCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastLocationView;
import com.bytedance.android.openlive.broadcast.api.IBroadcastRoomCallback;
import com.bytedance.android.openlive.broadcast.api.IBroadcastViewCallback;
import com.bytedance.android.openlive.broadcast.api.ILiveOuterBroadcastView;
import com.bytedance.android.openlive.broadcast.api.IOuterBroadcastService;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;
import com.bytedance.android.openlive.broadcast.api.OnBroadcastCallback;
import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.SendStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BroadcastPluginFacade {
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();
    private static volatile boolean inited;

    public static void initBroadcastInPlugin(BroadcastInitConfig config, InitBroadcastListener callback) {
        if (config == null || config.application == null) {
            callback.onInitializeFail("no application");
            return;
        }
        CALLS.add("init:" + config.appId);
        inited = true;
    }

    public static IBroadcastApi getBroadcastImpl() {
        return inited ? API : null;
    }

    public static IBroadcastAuth getBroadcastAuth() {
        return inited ? AUTH : null;
    }

    public static IOuterBroadcastService getOuterBroadcastService() {
        return inited ? OUTER : null;
    }

    private static final IBroadcastApi API = new IBroadcastApi() {
        public ILiveOuterBroadcastView createBroadcastView(Activity a, LiveAngle l, CamType c, IBroadcastViewCallback cb) {
            CALLS.add("createBroadcastView");
            return new ILiveOuterBroadcastView() { };
        }

        public StartLiveResp startBroadcast(LiveAngle l, CamType c) {
            CALLS.add("startBroadcast");
            return new StartLiveResp();
        }

        public void startBroadcast(LiveAngle l, CamType c, OnBroadcastCallback cb) {
            CALLS.add("startBroadcast");
        }

        public StartLiveResp startGameBroadcast(boolean flag) {
            CALLS.add("startGameBroadcast");
            return new StartLiveResp();
        }

        public void startGameBroadcast(boolean flag, OnBroadcastCallback cb) {
            CALLS.add("startGameBroadcast");
        }

        public void startBroadcastPage(Activity a, LiveAngle l, CamType c, IBroadcastRoomCallback cb) {
            CALLS.add("startBroadcastPage");
        }

        public void startBroadcastWithDialog(Activity a, LiveAngle l, CamType c, IBroadcastDialogCallback cb) {
            CALLS.add("startBroadcastWithDialog");
        }

        public void startGameBroadcastWithDialog(Activity a, IBroadcastDialogCallback cb) {
            CALLS.add("startGameBroadcastWithDialog");
        }

        public EndLiveResp turnOffBroadcast(String param) {
            CALLS.add("turnOffBroadcast:" + param);
            return new EndLiveResp();
        }

        public SendStatusResp pauseBroadcast(String param) {
            CALLS.add("pauseBroadcast:" + param);
            return new SendStatusResp();
        }

        public SendStatusResp resumeBroadcast(String param) {
            CALLS.add("resumeBroadcast:" + param);
            return new SendStatusResp();
        }
    };

    private static final IBroadcastAuth AUTH = new IBroadcastAuth() {
        public Token getAccessToken() {
            return null;
        }

        public AccountInfoResp getAccountInfo() {
            return null;
        }

        public boolean isAuthorized() {
            return false;
        }

        public void login(Activity a, AccountAuthCallback cb) {
            CALLS.add("login");
        }

        public void login(Activity a, boolean first, boolean second, AccountAuthCallback cb) {
            CALLS.add("login");
        }

        public void quitLogin() {
            CALLS.add("quitLogin");
        }

        public void refreshToken(AccountAuthCallback cb) {
            CALLS.add("refreshToken");
        }
    };

    private static final IOuterBroadcastService OUTER = new IOuterBroadcastService() {
        public void exitView() {
            CALLS.add("exitView");
        }

        public IBroadcastLocationView getBroadcastLocationView() {
            return null;
        }

        public void initBroadcastLocationView(Activity a, Bundle b) {
            CALLS.add("initBroadcastLocationView");
        }

        public void showBroadcastView() {
            CALLS.add("showBroadcastView");
        }

        public void showBroadcastViewBg(Boolean show) {
            CALLS.add("showBroadcastViewBg");
        }
    };
}
