package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ja.library.ui.FloatBallManagerActivity;
import com.ja.library.ui.FloatBindAccountLoginActivity;
import com.ja.library.ui.RegisterLoginActivity;
import com.ja.library.ui.ServiceActivity;
import com.ja.library.ui.ShakeTipActivity;
import com.ja.library.ui.WebActivity;
import com.ja.sdk.core.floating.FloatingManager;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.vdaoyb.floatball.FloatBallHelper;
import com.ja.sdk.vdaoyb.floatball.FloatBallView;
import com.stub.host.Host;
import com.stub.server.LoginRoutes;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The float ball and its account centre, after a login through the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class AccountCentreTest {

    private final Host host = new Host(System.out);

    @BeforeClass
    public static void startServer() {
        System.setProperty("server.base", StubServer.start());
    }

    @Before
    public void loggedOut() {
        JaApplication.splashReady = false;
        UserSession.clear();
        FloatingManager.removeCurrent();
    }

    /** Starts with privacy accepted and logs in by phone and SMS code, as a player would. */
    private void startAndLogin(String phone) {
        AdActivationHelper.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true);
        host.start();
        host.send(StartTest.request("1", "jasdk", "login", "{}"));
        host.type("ja_et_phone_phone_login", phone);
        host.tap("ja_btn_code_phone_login");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode(phone));
        realName();
    }

    private void realName() {
        host.type("ja_et_name_real_name", "张三");
        host.type("ja_et_id_real_name", "110101199001011234");
        host.tap("ja_btn_confirm_real_name");
    }

    private View ball() {
        return FloatBallView.getInstance().getView();
    }

    @Test
    public void theBallOpensTheCentreWhoseSupportFilingsAndHideDoWhatTheyName() {
        LoginRoutes.filingsName = "备案号 123";
        LoginRoutes.filingsUrl = "https://sdk.example/filings";
        startAndLogin("13800000001");
        host.send(StartTest.request("2", "jasdk", "loadGame", "{\"roleId\":\"r7\",\"roleName\":\"Hero\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"roleLevel\":3}"));
        assertTrue(ball().isAttachedToWindow());
        tapBall();
        assertEquals(FloatBallManagerActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("已绑定手机：138****0001"));

        host.tap("ja_btn_service_float_ball_manager");
        String support = shadowOf(((ServiceActivity) host.top()).webView).getLastLoadedUrl();
        assertTrue(support, support.contains("&uid=" + UserSession.getUid() + "&gid=2001&sid=s1&roleid=r7&rolename=Hero"));
        host.back();
        host.tap("ja_tv_filings_float_ball_manager");
        assertEquals("https://sdk.example/filings", shadowOf(((WebActivity) host.top()).webView).getLastLoadedUrl());
        host.back();

        host.tap("ja_btn_hide_float_ball_manager");
        assertEquals(ShakeTipActivity.class, host.top().getClass());
        assertNull(FloatBallHelper.getFloatBallInfo());
        host.tap("ja_btn_know_shake_tip");
        assertEquals(JaGameActivity.class, host.top().getClass());
        assertNull(FloatBallHelper.getFloatBallInfo());

        // The game comes back to the front with an accelerometer: a weak move leaves the ball away, a shake brings it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) host.top().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        SdkFacade.getInstance().onStart(host.top());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{5f, 2f, 9.8f}).build());
        host.settle();
        assertNull(FloatBallHelper.getFloatBallInfo());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 2f, 9.8f}).build());
        host.settle();
        assertTrue(ball().isAttachedToWindow());
    }

    @Test
    public void aDraggedBallDocksToTheNearerEdgeAndKeepsItsPlaceOverAPause() {
        startAndLogin("13800000002");
        ball().layout(0, 0, 50, 50);
        touch(MotionEvent.ACTION_DOWN, 25, 25);
        touch(MotionEvent.ACTION_MOVE, 200, -130);
        touch(MotionEvent.ACTION_UP, 200, -130);
        host.settle();
        assertEquals(270, FloatBallHelper.getFloatBallInfo().getX());
        int y = FloatBallHelper.getFloatBallInfo().getY();

        tapBall();
        assertNull(FloatBallHelper.getFloatBallInfo());
        host.back();
        assertEquals(JaGameActivity.class, host.top().getClass());
        assertEquals(270, FloatBallHelper.getFloatBallInfo().getX());
        assertEquals(y, FloatBallHelper.getFloatBallInfo().getY());
    }

    @Test
    public void theCentreBindsAPhoneThenSwitchesAndLinksToItsAccountsAndLogsOut() {
        startAndLogin("13800000004");
        String phoneUid = UserSession.getUid();
        tapBall();
        host.tap("ja_btn_logout_float_ball_manager");
        assertNull(FloatBallHelper.getFloatBallInfo());
        assertTrue(host.toScript.get(host.toScript.size() - 1).contains("\"event\":\"logout\""));

        // A second account, by account and password, then binds the same phone from the centre.
        host.send(StartTest.request("3", "jasdk", "login", "{}"));
        host.tap("ja_tv_other_history_login");
        host.tap("ja_tv_account_phone_login");
        host.tap("ja_tv_register_account_login");
        host.tap("ja_btn_action_input");
        String password = ((RegisterLoginActivity) host.top()).passwordInput.getText().toString();
        host.tap("ja_cb_check_register");
        host.tap("ja_btn_login_register");
        realName();
        String account = UserSession.getAccount();
        String accountUid = UserSession.getUid();
        tapBall();
        assertTrue(host.texts().contains("未绑定手机"));
        host.type("ja_et_mobile_float_ball_manager", "13800000004");
        host.tap("ja_btn_mobile_float_ball_manager");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode("13800000004"));
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());

        // Switch to the phone's own account: after the logout the next login is that account.
        tapBall();
        assertTrue(host.texts().contains("已绑定手机：138****0004"));
        host.tap("ja_btn_switch_account_float_ball_manager");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode("13800000004"));
        assertEquals(FloatBindAccountLoginActivity.class, host.top().getClass());
        ViewGroup accounts = host.top().findViewById(id("ja_ll_list_float_bind_account_login"));
        for (int i = 0; i < accounts.getChildCount(); i++) {
            if (((Button) accounts.getChildAt(i)).getText().toString().equals("138****0004")) {
                accounts.getChildAt(i).performClick();
            }
        }
        host.settle();
        host.tap("ja_btn_confirm_common_dialog");
        assertEquals(JaGameActivity.class, host.top().getClass());
        assertNull(FloatBallHelper.getFloatBallInfo());
        assertTrue(host.toScript.get(host.toScript.size() - 1).contains("\"event\":\"logout\""));
        nextLogin(phoneUid);

        // Link back to the registered account: a wrong password is refused, its own leads there.
        tapBall();
        host.type("ja_et_link_account_float_ball_manager", account);
        host.type("ja_et_link_password_float_ball_manager", "nottheone");
        host.tap("ja_btn_link_float_ball_manager");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(FloatBallManagerActivity.class, host.top().getClass());
        host.type("ja_et_link_password_float_ball_manager", password);
        host.tap("ja_btn_link_float_ball_manager");
        assertTrue(host.texts().contains("是否确认登录关联账号？"));
        host.tap("ja_btn_confirm_common_dialog");
        nextLogin(accountUid);
    }

    /** The next login, from the saved login's screen, answers this uid. */
    private void nextLogin(String uid) {
        host.send(StartTest.request("4", "jasdk", "login", "{}"));
        host.tap("ja_btn_login_history_login");
        assertEquals(uid, UserSession.getUid());
        assertTrue(host.toScript.get(host.toScript.size() - 1).contains("\"uid\":\"" + uid + "\""));
    }

    @Test
    public void theCentreChangesTheBoundPhoneAfterTheOldOneIsVerified() {
        startAndLogin("13800000005");
        tapBall();
        host.tap("ja_btn_mobile_float_ball_manager");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode("13800000005"));
        assertEquals(FloatBallManagerActivity.class, host.top().getClass());
        host.type("ja_et_mobile_float_ball_manager", "13800000006");
        host.tap("ja_btn_mobile_float_ball_manager");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode("13800000006"));
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        tapBall();
        assertTrue(host.texts().contains("已绑定手机：138****0006"));
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private void tapBall() {
        host.tap("ja_iv_icon_item_float_ball");
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ball().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
