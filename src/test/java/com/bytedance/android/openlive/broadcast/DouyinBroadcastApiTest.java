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
import android.os.Looper;

import com.bytedance.android.openbroadcast.plugin.BroadcastPluginFacade;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.InitBroadcastListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouyinBroadcastApiTest {

    private static BroadcastInitConfig config(boolean autoFetch, BlockingQueue<String> results) {
        Application app = RuntimeEnvironment.getApplication();
        return new BroadcastInitConfig.Builder(app, "1128", "game", "1.0", 1)
                .autoFetchPlugin(autoFetch)
                .setInitBroadcastListener(new InitBroadcastListener() {
                    public void onInitializeFail(String errorMsg) {
                        results.add("fail:" + errorMsg);
                    }

                    public void onInitializeSuccess() {
                        results.add("success");
                    }
                }).build();
    }

    @Test
    public void initFailsOfflineThenLoadsPluginAndForwardsBroadcastCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DouyinBroadcastApi.showBroadcastInitLoading(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        BlockingQueue<String> offline = new ArrayBlockingQueue<>(4);
        DouyinBroadcastApi.init(config(true, offline));
        assertEquals("fail:broadcast plugin:no network available", offline.poll());
        assertEquals("直播加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(DouyinBroadcastApi.isBroadcastInited());

        BlockingQueue<String> local = new ArrayBlockingQueue<>(4);
        DouyinBroadcastApi.init(config(false, local));
        assertEquals("success", local.poll(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertTrue(DouyinBroadcastApi.isBroadcastInited());

        assertNotNull(DouyinBroadcastApi.startBroadcast());
        assertNotNull(DouyinBroadcastApi.pauseBroadcast("p"));
        assertNotNull(DouyinBroadcastApi.resumeBroadcast("r"));
        assertNotNull(DouyinBroadcastApi.turnOffBroadcast("end"));
        assertEquals(Arrays.asList("init:1128", "startBroadcast", "pauseBroadcast:p", "resumeBroadcast:r",
                "turnOffBroadcast:end"), BroadcastPluginFacade.CALLS);
    }
}
