package com.ja.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Application;
import android.os.Looper;

import com.ja.library.data.api.UserInfoResp;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.facade.UserSession;
import com.qq.gdt.action.GDTAction;
import com.stub.server.ChannelRoutes;
import com.stub.server.JaRoutes;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelFacadeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        System.setProperty("server.base", StubServer.start());
        Constants.appKey = JaRoutes.appKey;
        UserInfoResp user = new UserInfoResp();
        user.uid = "u2";
        UserSession.setUserInfo(user);
        GdtChannel.init(context, "gdt1", "game");
        GDTAction.calls.clear();
        ChannelRoutes.regLogs.clear();
        ChannelRoutes.payLogs.clear();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registerReachesGdtAndTheRegisterLog() throws Exception {
        ChannelFacade.reportRegister(context, "mobile");
        waitFor(() -> !ChannelRoutes.regLogs.isEmpty());
        assertTrue(GDTAction.calls.contains("onRegister mobile true"));
        assertTrue(GDTAction.calls.contains("onLogin mobile true"));
        assertEquals("u2", ChannelRoutes.regLogs.get(0).get("uid"));
    }

    @Test
    public void payReportsTheRuleAmountOrTheRealAmountWhenTheRuleGivesNone() throws Exception {
        ChannelRoutes.sendMoney = 300;
        ChannelFacade.reportPayment(context, 600, "o1", "礼包", "p9", "zhifubao");
        waitFor(() -> ChannelRoutes.payLogs.size() == 1);
        ChannelRoutes.sendMoney = null;
        ChannelFacade.reportPayment(context, 600, "o2", "礼包", "p9", "zhifubao");
        waitFor(() -> ChannelRoutes.payLogs.size() == 2);

        assertTrue(GDTAction.calls.contains("onPurchase p9 p9 礼包 1 支付宝 CNY 300 true"));
        assertTrue(GDTAction.calls.contains("onPurchase p9 p9 礼包 1 支付宝 CNY 600 true"));
        Map<String, String> reduced = ChannelRoutes.payLogs.get(0);
        assertEquals("3.0", reduced.get("sham_money"));
        assertEquals("6.0", reduced.get("money"));
        assertEquals("0", reduced.get("isreal"));
        assertEquals("1", ChannelRoutes.payLogs.get(1).get("isreal"));
    }
}
