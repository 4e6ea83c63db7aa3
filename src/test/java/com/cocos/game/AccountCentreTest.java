package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ja.library.ui.FloatBallManagerActivity;
import com.ja.library.ui.ServiceActivity;
import com.ja.library.ui.ShakeTipActivity;
import com.ja.library.ui.WebActivity;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.vdaoyb.floatball.FloatBallHelper;
import com.ja.sdk.vdaoyb.floatball.FloatBallView;
import com.ja.sdk.vdaoyb.floatball.ShakeDetector;
import com.stub.host.Host;
import com.stub.server.LoginRoutes;
import com.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The float ball and its account centre, after a login through the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class AccountCentreTest {

    private final Host host = new Host(System.out);

    @BeforeClass
    public static void startServer() {
        System.setProperty("server.base", StubServer.start());
    }

    /** Starts with privacy accepted and logs in by phone and SMS code, as a player would. */
    private void startAndLogin(String phone) {
        JaApplication.splashReady = false;
        AdActivationHelper.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true);
        host.start();
        host.send(StartTest.request("1", "jasdk", "login", "{}"));
        host.type("ja_et_phone_phone_login", phone);
        host.tap("ja_btn_code_phone_login");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode(phone));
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

    private void tapBall() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        host.settle();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ball().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
