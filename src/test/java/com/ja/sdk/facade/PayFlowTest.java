package com.ja.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.ja.library.callback.api.PayCallback;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.UserInfoResp;
import com.ja.library.ui.PayLandscapeActivity;
import com.ja.sdk.channel.GdtChannel;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.db.OrderDatabase;
import com.ja.sdk.skin.ResourceLookup;
import com.qq.gdt.action.GDTAction;
import com.stub.server.JaRoutes;
import com.stub.server.PayRoutes;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayFlowTest {
    private Activity host;
    private String[] result;

    @Before
    public void setUp() {
        System.setProperty("server.base", StubServer.start());
        Constants.appKey = JaRoutes.appKey;
        UserInfoResp user = new UserInfoResp();
        user.uid = "u1";
        user.token = "t1";
        UserSession.setUserInfo(user);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts a pay of 19.99 through PayFlow and answers the pay screen it opens. */
    private PayLandscapeActivity openPayScreen() throws Exception {
        PayInfo info = new PayInfo();
        info.gameOrderId = "g1";
        info.money = 1999;
        info.productId = "p1";
        info.productName = "60钻石";
        info.roleId = "r1";
        info.serverId = "s1";
        PayFlow.startPay(host, info, new PayCallback() {
            @Override
            public void onPaySuccess(String message) {
                result = new String[]{"success", message};
            }

            @Override
            public void onPayFail(String code, String message) {
                result = new String[]{code, message};
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<PayLandscapeActivity> screen = (Class<PayLandscapeActivity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(Activity screen, String id) {
        screen.findViewById(ResourceLookup.getId(screen, id)).performClick();
    }

    @Test
    public void unpaidPayAnswersFailedWithTheOrderAndClosingAnswersCancelled() throws Exception {
        PayLandscapeActivity screen = openPayScreen();
        assertEquals("¥19.99", ((TextView) screen.findViewById(ResourceLookup.getId(screen, "ja_tv_money_pay"))).getText().toString());
        click(screen, "ja_btn_zhifubao_pay");
        waitFor(() -> result != null);
        assertEquals("UNPAID", result[0]);
        String orderId = new OrderDatabase(host).queryByUid("u1").get(0).getOrderId();
        assertTrue(result[1].contains(orderId));
        assertEquals("1999", PayRoutes.orders.get(orderId).get("money"));
        assertTrue(screen.isFinishing());

        result = null;
        screen = openPayScreen();
        click(screen, "ja_btn_close_pay");
        assertEquals(PayLandscapeActivity.CODE_CANCEL, result[0]);
    }

    @Test
    public void repairReportsAServerPaidOrderToTheChannelsAndDeletesIt() throws Exception {
        GdtChannel.init(host, "gdt1", "game");
        click(openPayScreen(), "ja_btn_weixin_pay");
        waitFor(() -> result != null);
        OrderDatabase db = new OrderDatabase(host);
        String orderId = db.queryByUid("u1").get(0).getOrderId();
        PayRoutes.paid(orderId);

        PayFlow.repairPendingOrders(host);
        waitFor(() -> db.queryByUid("u1").isEmpty() && GDTAction.calls.stream().anyMatch(c -> c.contains("onCheckout")));

        assertTrue(db.queryByUid("u1").isEmpty());
        assertTrue(GDTAction.calls.contains("onPurchase p1 p1 60钻石 1 微信 CNY 1999 true"));
    }
}
