package com.ja.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ja.library.ui.DownloadProgressActivity;
import com.ja.library.ui.InstallApkActivity;
import com.ja.library.ui.UpdateAppActivity;
import com.ja.sdk.core.config.Constants;
import com.stub.server.JaRoutes;
import com.stub.server.StubServer;
import com.stub.server.UpdateRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    private static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void forcedUpdatePromptDownloadsAndOffersTheApk() throws Exception {
        System.setProperty("server.base", StubServer.start());
        Constants.appKey = JaRoutes.appKey;
        UpdateRoutes.status = 1;
        UpdateRoutes.url = "https://sdk.example/update/game.apk";
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker.checkUpdate(game);

        Intent prompt = nextStarted(app);
        assertEquals(UpdateAppActivity.class.getName(), prompt.getComponent().getClassName());
        UpdateAppActivity screen = Robolectric.buildActivity(UpdateAppActivity.class, prompt).setup().get();
        assertEquals(View.GONE, screen.titleView.closeButton.getVisibility());
        screen.agreeButton.performClick();
        Intent download = nextStarted(app);
        assertEquals(DownloadProgressActivity.class.getName(), download.getComponent().getClassName());
        Robolectric.buildActivity(DownloadProgressActivity.class, download).setup();
        Intent install = nextStarted(app);
        assertEquals(InstallApkActivity.class.getName(), install.getComponent().getClassName());
        Robolectric.buildActivity(InstallApkActivity.class, install).setup();
        Intent installer = nextStarted(app);
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
    }
}
