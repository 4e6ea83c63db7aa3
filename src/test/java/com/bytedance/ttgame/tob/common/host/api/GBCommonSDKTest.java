package com.bytedance.ttgame.tob.common.host.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.google.gson.JsonObject;
import com.stub.server.GameSdkRoutes;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GBCommonSDKTest {

    @Test
    public void initCompletesAndDataLinkEventsReachTheServer() throws Exception {
        System.setProperty("server.base", StubServer.start());
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = {null};
        GBCommonSDK.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                result[0] = errorCode + " " + errorMsg;
            }
        });
        IDataLinkService dataLink = GBCommonSDK.getService(IDataLinkService.class);
        assertTrue(dataLink.onGameActive());
        assertTrue(dataLink.onAccountRegister("user-1"));
        assertTrue(dataLink.onAccountLogin("user-1", 0L));
        assertTrue(dataLink.onPay("user-1", "", "order-9", 600, "Gems", "gem_60", "gem_60"));

        waitFor(() -> result[0] != null && GameSdkRoutes.events("osdk_datalink_pay").size() == 1);

        assertEquals("success", result[0]);
        assertTrue(GBCommonSDK.isInited());
        assertEquals(1, GameSdkRoutes.events("osdk_datalink_game_active").size());
        assertEquals("user-1", param("osdk_datalink_account_register", "game_user_id"));
        assertEquals("user-1", param("osdk_datalink_account_login", "game_user_id"));
        JsonObject pay = GameSdkRoutes.events("osdk_datalink_pay").get(0).getAsJsonObject("params");
        assertEquals("order-9", pay.get("game_order_id").getAsString());
        assertEquals(600, pay.get("total_amount").getAsInt());
        assertEquals("Gems", pay.get("product_name").getAsString());
        assertEquals("gem_60", pay.get("product_id").getAsString());
        assertEquals("100001", GameSdkRoutes.events("osdk_datalink_pay").get(0).get("aid").getAsString());
    }

    private static String param(String event, String key) {
        List<JsonObject> events = GameSdkRoutes.events(event);
        assertEquals(event, 1, events.size());
        return events.get(0).getAsJsonObject("params").get(key).getAsString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
