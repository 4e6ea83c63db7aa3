package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ja.library.ui.InstallApkActivity;
import com.ja.library.ui.UpdateAppActivity;
import com.ja.library.utils.oaid.OaidManager;
import com.ja.sdk.core.config.Constants;
import com.ja.sdk.core.util.AdActivationHelper;
import com.ja.sdk.facade.LoginFlow;
import com.ja.sdk.facade.UserSession;
import com.stub.host.Host;
import com.stub.server.ConfigRoutes;
import com.stub.server.LoginRoutes;
import com.stub.server.StubServer;
import com.stub.server.UpdateRoutes;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The update prompt, the OAID and the VIP invite, through the start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateStartTest {

    private final Host host = new Host(System.out);

    @BeforeClass
    public static void startServer() {
        System.setProperty("server.base", StubServer.start());
        ConfigRoutes.config.put("gm_show_time", "5");
    }

    @Before
    public void newLaunch() {
        JaApplication.splashReady = false;
        UserSession.clear();
        LoginFlow.initLatch = new CountDownLatch(2);
        UpdateRoutes.url = "";
        AdActivationHelper.setPrivacyAccepted(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void aForcedUpdateCannotBeClosedAndUpdateNowDownloadsAndOffersTheFile() throws Exception {
        UpdateRoutes.status = 1;
        UpdateRoutes.url = "https://sdk.example/update/game.apk";
        host.start();
        assertEquals(UpdateAppActivity.class, host.top().getClass());
        assertFalse(host.texts().contains("关闭"));
        host.tap("ja_btn_agree_update_app");
        assertEquals(InstallApkActivity.class, host.top().getClass());
        Intent installer = host.toOtherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(host.top().getIntent().getStringExtra("installApk_filePath"));
        assertArrayEquals(UpdateRoutes.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void closingAnOptionalUpdateReleasesTheLoginAndStartupGoesOnWithAnEmptyOaid() {
        UpdateRoutes.status = 0;
        UpdateRoutes.url = "https://sdk.example/update/game.apk";
        host.start();
        assertEquals(UpdateAppActivity.class, host.top().getClass());
        assertEquals(1, LoginFlow.initLatch.getCount());
        host.tap("ja_btn_close_title");
        assertEquals(JaGameActivity.class, host.top().getClass());
        assertEquals(0, LoginFlow.initLatch.getCount());
        // No device OAID service here: the certificate is fetched, the OAID ends "".
        assertEquals(UpdateRoutes.pem, OaidManager.oaidPemKey);
        assertEquals("", Constants.oaid);
    }

    @Test
    public void anInvitedPlayerSeesTheVipDialogOnceADay() {
        host.start();
        host.send(StartTest.request("1", "jasdk", "login", "{}"));
        host.type("ja_et_phone_phone_login", "13900000001");
        host.tap("ja_btn_code_phone_login");
        host.type("ja_pci_code_send_mobile", LoginRoutes.lastCode("13900000001"));
        host.type("ja_et_name_real_name", "张三");
        host.type("ja_et_id_real_name", "110101199001011234");
        host.tap("ja_btn_confirm_real_name");
        LoginRoutes.VIP_UIDS.add(UserSession.getUid());
        enterAgain("2");
        assertFalse(host.texts().contains("VIP专属服务"));
        host.settle(Duration.ofSeconds(3));
        assertTrue(host.texts().contains("VIP专属服务"));
        host.tap("ja_btn_close_vip_dialog");
        enterAgain("3");
        host.settle(Duration.ofSeconds(3));
        assertFalse(host.texts().contains("VIP专属服务"));
    }

    /** Logs out and back in from the welcome-back screen. */
    private void enterAgain(String id) {
        host.send(StartTest.request("o" + id, "jasdk", "logout", "{}"));
        host.send(StartTest.request(id, "jasdk", "login", "{}"));
        host.tap("ja_btn_login_history_login");
    }
}
