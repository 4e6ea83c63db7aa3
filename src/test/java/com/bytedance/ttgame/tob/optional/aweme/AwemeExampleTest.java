package com.bytedance.ttgame.tob.optional.aweme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.aweme.impl.activity.DouYinEntryActivity;
import com.ss.android.ugc.aweme.openauthorize.AwemeAuthorizeActivity;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AwemeExampleTest {
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        System.setProperty("server.base", StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(app.getPackageManager()).installPackage(douyin);
        GBCommonSDK.onCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] done = {false};
        GBCommonSDK.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        waitFor(() -> done[0]);
        assertTrue(GBCommonSDK.isInited());
    }

    @Test
    public void authorizeGranted() {
        AuthResponse response = authorize(true);
        assertTrue(response.isSuccess());
        assertFalse(response.authCode.isEmpty());
        assertTrue(response.grantedPermissions.startsWith("user_info"));
    }

    @Test
    public void authorizeRefused() {
        AuthResponse response = authorize(false);
        assertEquals(-2, response.errorCode);
        assertTrue(response.isCancel());
    }

    /** Authorizes, lets the Douyin stand-in answer and hands its answer to the entry activity. */
    private AuthResponse authorize(boolean userGrants) {
        final AuthResponse[] result = {null};
        GBCommonSDK.getService(IAwemeService.class).authorize(activity, "user_info", r -> result[0] = r);
        Intent toDouyin = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ss.android.ugc.aweme", toDouyin.getPackage());
        AwemeAuthorizeActivity.userGrants = userGrants;
        Activity douyin = Robolectric.buildActivity(AwemeAuthorizeActivity.class, toDouyin).create().get();
        Intent answer = shadowOf(douyin).getNextStartedActivity();
        Robolectric.buildActivity(DouYinEntryActivity.class, answer).create();
        return result[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
