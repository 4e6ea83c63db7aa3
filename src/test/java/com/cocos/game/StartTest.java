package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ja.library.ui.PersonalGuidanceActivity;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.facade.SdkFacade;
import com.stub.host.Host;
import com.stub.server.ConfigRoutes;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The program's start, as the manifest starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Host host = new Host(System.out);

    @BeforeClass
    public static void startServer() {
        System.setProperty("server.base", StubServer.start());
    }

    @Before
    public void newLaunch() {
        JaApplication.splashReady = false;
    }

    static String request(String id, String module, String action, String payload) {
        return "{\"version\":1,\"kind\":\"request\",\"requestId\":\"" + id + "\",\"module\":\"" + module
                + "\",\"action\":\"" + action + "\",\"payload\":" + payload + "}";
    }

    private void startAccepted() {
        AdActivationHelper.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true);
        host.start();
    }

    @Test
    public void firstStartAgreesToTheGuidanceThenStartsTheGameWithTheServersConfig() {
        host.start();
        assertEquals("2001", Constants.gameId);
        assertEquals(PersonalGuidanceActivity.class, host.top().getClass());

        host.tap("ja_btn_agree_guidance");

        assertEquals(JaGameActivity.class, host.top().getClass());
        assertTrue(JaApplication.splashReady);
        assertEquals(ConfigRoutes.config.get("privacyUrl"), SdkFacade.getInstance().getPrivacyUrl());
        assertEquals(0, LoginFlow.initLatch.getCount());
        assertEquals("1001", ConfigRoutes.activations.get(0).get("appid"));
    }

    @Test
    public void refusingTheGuidanceQuitsThroughTheHost() {
        host.start();
        host.tap("ja_btn_refuse_guidance");
        assertNull(host.top());
        assertFalse(JaApplication.splashReady);
    }

    @Test
    public void aStartWithPrivacyAcceptedSkipsTheGuidance() {
        startAccepted();
        assertEquals(JaGameActivity.class, host.top().getClass());
    }

    @Test
    public void offlineStartWaitsOnTheDialogUntilTheNetworkReturns() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(false);
        startAccepted();
        host.tap("ja_btn_confirm_common_dialog");
        assertEquals("网络断开，请打开网络", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("网络断开，请打开网络"));

        shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(true);
        host.tap("ja_btn_confirm_common_dialog");
        assertFalse(host.texts().contains("网络断开，请打开网络"));
        assertEquals(0, LoginFlow.initLatch.getCount());
    }

    @Test
    public void backAsksBeforeExitingAndCancelKeepsTheGame() {
        startAccepted();
        host.back();
        assertTrue(host.texts().contains("是否退出游戏？"));
        host.tap("ja_btn_cancel_common_dialog");
        assertEquals(JaGameActivity.class, host.top().getClass());
        host.back();
        host.tap("ja_btn_confirm_common_dialog");
        assertNull(host.top());
    }

    @Test
    public void theBridgeAnswersInitByTheManifestsIdsAndRefusesWhatItCannotServe() {
        startAccepted();
        host.send(request("1", "jasdk", "init", "{\"projectId\":\"1001\",\"gameId\":\"9\"}"));
        host.send(request("2", "jasdk", "init", "{\"projectId\":\"1001\",\"gameId\":\"2001\"}"));
        host.send(request("3", "other", "init", "{}"));
        host.send("{not json");
        host.send(request("4", "jasdk", "pay", "{\"money\":600}"));

        assertEquals(4, host.toScript.size());
        assertTrue(host.toScript.get(0).contains("\"code\":\"SDK_INIT_FAILED\""));
        assertTrue(host.toScript.get(1).contains("\"success\":true"));
        assertTrue(host.toScript.get(2).contains("\"code\":\"UNSUPPORTED\""));
        assertTrue(host.toScript.get(3).contains("\"code\":\"NOT_INITIALIZED\""));
    }
}
