package com.ja.sdk.vdaoyb.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ja.library.data.api.UserInfoResp;
import com.ja.library.ui.FloatBallManagerActivity;
import com.ja.library.ui.ShakeTipActivity;
import com.ja.sdk.core.floating.FloatingManager;
import com.ja.sdk.facade.SdkFacade;
import com.ja.sdk.facade.UserSession;
import com.ja.sdk.skin.ResourceLookup;
import com.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w320dp-h480dp-mdpi")
public class FloatBallTest {

    private Activity game;

    @Before
    public void setUp() {
        System.setProperty("server.base", StubServer.start());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkFacade.getInstance().activity = game;
    }

    @After
    public void tearDown() {
        FloatingManager.removeCurrent();
        UserSession.clear();
        System.clearProperty("server.base");
    }

    @Test
    public void showsOnlyForALoggedInUserAndATapOpensTheAccountCentre() {
        FloatBallHelper.showFloatBallIfAllowed(game);
        assertNull(FloatBallHelper.getFloatBallInfo());

        login();
        FloatBallHelper.showFloatBallIfAllowed(game);
        idle(600);
        View ball = FloatBallView.getInstance().getView();
        assertTrue(ball.isAttachedToWindow());
        assertEquals(View.VISIBLE, ball.getVisibility());

        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
        idle(100);
        assertEquals(FloatBallManagerActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiddenFromTheAccountCentreTheBallComesBackOnAShake() {
        login();
        FloatBallHelper.showFloatBallIfAllowed(game);
        FloatBallManagerActivity centre = Robolectric.buildActivity(FloatBallManagerActivity.class).setup().get();
        click(centre, "ja_btn_hide_float_ball_manager");
        assertNull(FloatBallHelper.getFloatBallInfo());
        assertEquals(ShakeTipActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // "Got it" and the game's resume leave it hidden: only a shake brings it back.
        ShakeTipActivity tip = Robolectric.buildActivity(ShakeTipActivity.class).setup().get();
        click(tip, "ja_btn_know_shake_tip");
        FloatBallHelper.showFloatBallIfAllowed(game);
        assertNull(FloatBallHelper.getFloatBallInfo());

        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakeDetector.instance = null;
        ShakeDetector.getInstance().startListening(game);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{5f, 2f, 9.8f}).build());
        assertNull(FloatBallHelper.getFloatBallInfo());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 2f, 9.8f}).build());
        idle(600);
        assertNotNull(FloatBallHelper.getFloatBallInfo());
        assertTrue(FloatBallView.getInstance().getView().isAttachedToWindow());
    }

    @Test
    public void pauseAndResumeInPortraitKeepTheBallsY() {
        login();
        FloatBallHelper.showFloatBallIfAllowed(game);
        idle(600);
        View ball = FloatBallView.getInstance().getView();
        ball.layout(0, 0, 50, 50);
        // Dragged to the right half: it docks on the right edge and its place is saved.
        touch(ball, MotionEvent.ACTION_DOWN, 25, 25);
        touch(ball, MotionEvent.ACTION_MOVE, 200, -130);
        touch(ball, MotionEvent.ACTION_UP, 200, -130);
        idle(600);
        assertEquals(270, FloatBallHelper.getFloatBallInfo().getX());
        int y = FloatBallHelper.getFloatBallInfo().getY();

        for (int i = 0; i < 3; i++) {
            FloatBallHelper.updateFloatBall(game);
            assertNull(FloatBallHelper.getFloatBallInfo());
            FloatBallHelper.showFloatBallIfAllowed(game);
            idle(600);
            assertEquals(270, FloatBallHelper.getFloatBallInfo().getX());
            assertEquals(y, FloatBallHelper.getFloatBallInfo().getY());
        }
    }

    private static void login() {
        UserInfoResp user = new UserInfoResp();
        user.uid = "1001";
        user.account = "player1";
        user.token = "t1";
        UserSession.setUserInfo(user);
    }

    private static void click(Activity activity, String idName) {
        activity.findViewById(ResourceLookup.getId(activity, idName)).performClick();
        idle(100);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
