package com.cocos.game;

import static com.cocos.game.StartTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ja.library.ui.PayPortraitActivity;
import com.ja.sdk.channel.GdtChannel;
import com.ja.sdk.channel.KuaiShouChannel;
import com.ja.sdk.core.account.AccountStore;
import com.ja.sdk.core.db.OrderDatabase;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.UserSession;
import com.kwai.monitor.log.TurboAgent;
import com.pay.billing.BillingClient;
import com.qq.gdt.action.GDTAction;
import com.stub.host.Host;
import com.stub.server.ChannelRoutes;
import com.stub.server.ConfigRoutes;
import com.stub.server.PayRoutes;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Pay, the role reports and the ad-channel reports, from the start after a login through the screens. */
@RunWith(RobolectricTestRunner.class)
public class PayAndRolesTest {

    private static final String ROLE = "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"serverId\":\"s1\",\"serverName\":\"一区\"";
    private final Host host = new Host(System.out);

    @BeforeClass
    public static void startServer() {
        System.setProperty("server.base", StubServer.start());
    }

    @Before
    public void newLaunch() {
        JaApplication.splashReady = false;
        UserSession.clear();
        GdtChannel.initialized = false;
        KuaiShouChannel.initialized = false;
        ConfigRoutes.config.keySet().removeAll(List.of("gdtappid", "kappid"));
        ChannelRoutes.sendMoney = null;
        ChannelRoutes.registerIsSend = ChannelRoutes.loginIsSend = ChannelRoutes.payIsSend = 1;
        GDTAction.calls.clear();
        TurboAgent.calls.clear();
        ChannelRoutes.payLogs.clear();
        ChannelRoutes.regLogs.clear();
        ChannelRoutes.roles.clear();
        BillingClient.answer = (orderId, payWay, amount) -> false;
    }

    /** Starts with the privacy accepted and registers a new account through the login screens. */
    private void startAndLogin() {
        AdActivationHelper.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true);
        // The app fetched its config when it was created, before this test set the channels: let
        // that answer land, then drop it so the start fetches this test's config.
        host.settle();
        SdkFacade.getInstance().config = null;
        host.start();
        host.send(request("login", "jasdk", "login", "{}"));
        host.tap("ja_tv_account_phone_login");
        host.tap("ja_tv_register_account_login");
        host.tap("ja_btn_action_input");
        host.tap("ja_cb_check_register");
        host.tap("ja_btn_login_register");
        host.type("ja_et_name_real_name", "张三");
        host.type("ja_et_id_real_name", "110101199001011234");
        host.tap("ja_btn_confirm_real_name");
        assertTrue(last().contains("\"success\":true"));
    }

    /**
     * With Kuaishou in the config, the host asks for the device ids as the facade offers it
     * (nothing in the app calls ensureDeviceIds), on a phone that grants READ_PHONE_STATE.
     */
    private void startWithKuaishou() {
        ConfigRoutes.config.put("kappid", "ks1");
        ConfigRoutes.config.put("kappname", "game");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        startAndLogin();
        SdkFacade.getInstance().ensureDeviceIds(host.top(), null);
        assertTrue(TurboAgent.calls.contains("init ks1 game"));
    }

    private void logoutAndLoginAgain() {
        host.send(request("out", "jasdk", "logout", "{}"));
        host.send(request("in", "jasdk", "login", "{}"));
        host.tap("ja_btn_login_history_login");
    }

    private void pay(String orderId, String money) {
        host.send(request(orderId, "jasdk", "pay", "{\"orderId\":\"" + orderId + "\"," + ROLE + money
                + ",\"level\":3,\"productId\":\"p1\",\"productName\":\"60钻石\"}"));
    }

    private void role(String action, String level) {
        host.send(request(action, "jasdk", action, "{" + ROLE + level + "}"));
    }

    private String last() {
        return host.toScript.get(host.toScript.size() - 1);
    }

    @Test
    public void payOpensThePayScreenAndAnswersFailedWhenUnpaidOrClosed() {
        startAndLogin();
        pay("g1", ",\"money\":600");
        assertEquals(PayPortraitActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("¥6.00"));
        host.tap("ja_btn_zhifubao_pay");
        assertTrue(last().contains("\"state\":\"failed\",\"orderId\":\"g1\",\"rawData\":{\"vendorCode\":\"UNPAID\"}"));
        String orderId = new OrderDatabase(host.top()).queryByUid(UserSession.getUid()).get(0).getOrderId();
        assertEquals("600", PayRoutes.orders.get(orderId).get("money"));

        pay("g2", ",\"money\":600");
        host.tap("ja_btn_close_pay");
        assertTrue(last().contains("\"state\":\"failed\",\"orderId\":\"g2\",\"rawData\":{\"vendorCode\":\"CANCELLED\"}"));
        pay("g3", "");
        assertTrue(last().contains("\"code\":\"INVALID_ARGUMENT\""));
    }

    @Test
    public void closingWhileTheOrderIsCreatedNeitherSavesNorPaysIt() {
        startAndLogin();
        pay("g7", ",\"money\":600");
        PayPortraitActivity page = (PayPortraitActivity) host.top();
        int billed = BillingClient.calls.size();
        page.pay("zhifubao");
        page.cancel();
        host.settle();
        assertEquals(billed, BillingClient.calls.size());
        assertTrue(new OrderDatabase(page).queryByUid(UserSession.getUid()).isEmpty());
        assertTrue(last().contains("\"orderId\":\"g7\",\"rawData\":{\"vendorCode\":\"CANCELLED\"}"));
    }

    @Test
    public void anOrderTheServerMarksPaidIsReportedToKuaishouByTheRuleAmountAtTheNextLogin() {
        ChannelRoutes.sendMoney = 300;
        startWithKuaishou();
        pay("g4", ",\"money\":600");
        host.tap("ja_btn_weixin_pay");
        OrderDatabase db = new OrderDatabase(host.top());
        String orderId = db.queryByUid(UserSession.getUid()).get(0).getOrderId();
        PayRoutes.paid(orderId);

        logoutAndLoginAgain();
        host.settle(); // the order check, the pay rule and the pay log follow one another

        assertTrue(db.queryByUid(UserSession.getUid()).isEmpty());
        assertTrue(TurboAgent.calls.contains("onRegister"));
        assertTrue(TurboAgent.calls.contains("onPay 3.0"));
        Map<String, String> log = ChannelRoutes.payLogs.get(0);
        assertEquals(List.of(orderId, "3.0", "6.0", "0"),
                List.of(log.get("oid"), log.get("sham_money"), log.get("money"), log.get("isreal")));
    }

    @Test
    public void eachRoleActionIsSavedWithItsTagAndLevelAndReachesKuaishou() {
        startWithKuaishou();
        for (String action : new String[]{"loadGame", "gameTutorial", "createRole", "renameRole", "upgradeLevel"}) {
            role(action, ",\"roleLevel\":3");
            assertTrue(action, last().contains("\"success\":true"));
        }
        role("dance", ",\"roleLevel\":3");
        assertTrue(last().contains("\"code\":\"UNSUPPORTED\""));
        role("upgradeLevel", "");
        assertTrue(last().contains("\"code\":\"INVALID_ARGUMENT\""));

        // createRole saves twice at once (create_role, update_level), so the server may get them in either order.
        assertEquals(List.of("create_role", "create_role", "game_tutorial", "play_log", "update_level", "update_level"),
                ChannelRoutes.roles.stream().map(r -> r.get("tag")).sorted().collect(Collectors.toList()));
        assertTrue(ChannelRoutes.roles.stream().allMatch(r -> "r1".equals(r.get("role_id")) && "3".equals(r.get("level"))));
        assertEquals(UserSession.getAccount(), AccountStore.getInstance().account);
        assertTrue(TurboAgent.calls.contains("onGameCreateRole r1"));
        assertTrue(TurboAgent.calls.contains("onGameUpgradeRole 3"));
    }

    @Test
    public void gdtHearsTheRegisterLoginRoleAndTheRealAmountWhenTheRuleGivesNone() {
        ConfigRoutes.config.put("gdtappid", "gdt1");
        ConfigRoutes.config.put("gdtappname", "game");
        BillingClient.answer = (orderId, payWay, amount) -> true;
        startAndLogin();
        role("createRole", ",\"roleLevel\":3");
        role("gameTutorial", ",\"roleLevel\":3");
        pay("g5", ",\"money\":600");
        host.tap("ja_btn_zhifubao_pay");

        assertTrue(last().contains("\"state\":\"success\",\"orderId\":\"g5\""));
        for (String call : new String[]{"init gdt1 game", "onRegister password true", "onLogin password true",
                "onCreateRole r1", "onUpdateLevel 3", "logAction TUTORIAL_FINISH",
                "onPurchase p1 p1 60钻石 1 支付宝 CNY 600 true"}) {
            assertTrue(call, GDTAction.calls.contains(call));
        }
        assertEquals(UserSession.getUid(), ChannelRoutes.regLogs.get(0).get("uid"));
        assertEquals("1", ChannelRoutes.payLogs.get(0).get("isreal"));
    }

    @Test
    public void rulesThatSayNoKeepTheRegisterAndThePaymentFromGdtAndALaterLoginIsOnlyALogin() {
        ConfigRoutes.config.put("gdtappid", "gdt1");
        ChannelRoutes.registerIsSend = ChannelRoutes.loginIsSend = ChannelRoutes.payIsSend = 0;
        BillingClient.answer = (orderId, payWay, amount) -> true;
        startAndLogin();
        pay("g6", ",\"money\":600");
        host.tap("ja_btn_zhifubao_pay");
        assertTrue(last().contains("\"state\":\"success\""));
        logoutAndLoginAgain();

        assertEquals(List.of("onLogin password true"),
                GDTAction.calls.stream().filter(c -> c.startsWith("on")).collect(Collectors.toList()));
        assertTrue(ChannelRoutes.regLogs.isEmpty() && ChannelRoutes.payLogs.isEmpty());
    }
}
