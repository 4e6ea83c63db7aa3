package com.ja.library.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.ja.library.utils.JaFileProvider;
import com.stub.server.UpdateRoutes;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadProgressActivityTest {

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
    public void downloadsTheApkAndOffersItToTheInstaller() throws Exception {
        System.setProperty("server.base", StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        Intent download = new Intent(app, DownloadProgressActivity.class)
                .putExtra("downloadProgress_downloadUrl", "https://sdk.example/update/game.apk");
        Robolectric.buildActivity(DownloadProgressActivity.class, download).setup();

        Intent install = nextStarted(app);
        assertNotNull(install);
        assertEquals(InstallApkActivity.class.getName(), install.getComponent().getClassName());
        File apk = new File(install.getStringExtra("installApk_filePath"));
        assertArrayEquals(UpdateRoutes.apk, Files.readAllBytes(apk.toPath()));

        Robolectric.setupContentProvider(JaFileProvider.class, "com.cocos.game.fileprovider");
        Robolectric.buildActivity(InstallApkActivity.class, install).setup();
        Intent installer = nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (Cursor c = app.getContentResolver().query(installer.getData(), null, null, null, null)) {
            c.moveToFirst();
            assertEquals(UpdateRoutes.apk.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
