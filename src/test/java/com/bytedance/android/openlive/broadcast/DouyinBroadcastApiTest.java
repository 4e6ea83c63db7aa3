package com.bytedance.android.openlive.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.bytedance.android.openbroadcast.plugin.BroadcastPluginFacade;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastInitCallBack;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastState;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.BroadcastStopType;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.ILiveBroadcastService;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveBroadcastInitConfig;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.LiveSdkBroadcastListener;
import com.bytedance.ttgame.tob.optional.livebroadcast.api.RoomInfo;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouyinBroadcastApiTest {

    @Test
    public void liveBroadcastServiceFailsOfflineThenLoadsPluginAndForwardsBroadcastCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DouyinBroadcastApi.showBroadcastInitLoading(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        System.setProperty("server.base", StubServer.start());
        GBCommonSDK.onCreate(activity.getApplication());
        ILiveBroadcastService live = GBCommonSDK.getService(ILiveBroadcastService.class);
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        BroadcastInitCallBack callback = new BroadcastInitCallBack() {
            public void onSuccess() {
                results.add("success");
            }

            public void onFail(int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }
        };
        LiveSdkBroadcastListener listener = new LiveSdkBroadcastListener() {
            public void onLiveBroadcastOnLine(RoomInfo roomInfo) {
            }

            public void onLiveBroadcastStateChange(BroadcastState state) {
                results.add(state.name());
            }

            public void onLiveBroadcastError(int errorCode, String errMsg) {
            }

            public void onLiveBroadcastStop(BroadcastStopType type) {
            }
        };
        LiveBroadcastInitConfig config = new LiveBroadcastInitConfig.Builder().build();

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        live.initLiveBroadcast(config, listener, callback);
        assertEquals("-1 broadcast plugin:no network available", results.poll());
        assertEquals("直播加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(DouyinBroadcastApi.isBroadcastInited());

        shadowOf(cm).setActiveNetworkInfo(network);
        live.initLiveBroadcast(config, listener, callback);
        assertEquals("success", results.poll(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertTrue(DouyinBroadcastApi.isBroadcastInited());

        live.startLive(activity);
        assertEquals("LiveBroadcastStatePrepare", results.poll());
        assertNotNull(DouyinBroadcastApi.pauseBroadcast("p"));
        assertNotNull(DouyinBroadcastApi.resumeBroadcast("r"));
        live.stopLive();
        assertEquals("LiveBroadcastStateOffline", results.poll());
        assertEquals(Arrays.asList("init:100001", "startGameBroadcastWithDialog", "pauseBroadcast:p",
                "resumeBroadcast:r", "turnOffBroadcast:null"), BroadcastPluginFacade.CALLS);
    }

    @Test
    public void aLaterScreenGetsItsOwnLoadingDialog() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        DouyinBroadcastApi.showBroadcastInitLoading(first.get());
        BroadcastLoadingDialog.dismiss();
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        DouyinBroadcastApi.showBroadcastInitLoading(second);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(second, loading.getOwnerActivity());
    }
}
