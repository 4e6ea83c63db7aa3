package com.bytedance.ttgame.tob.optional.aweme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.data.TicketEntity;
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketService;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.aweme.impl.activity.DouYinEntryActivity;
import com.ss.android.ugc.aweme.openauthorize.AwemeAuthorizeActivity;
import com.google.gson.JsonObject;
import com.stub.keystore.AndroidKeyStoreProvider;
import com.stub.server.AwemeRoutes;
import com.stub.server.StubServer;

import jaldalix.optional.aweme.TicketGuardManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.security.Security;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AwemeExampleTest {
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        System.setProperty("server.base", StubServer.start());
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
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

    @Test
    public void reportGameRoleRefreshesAnExpiredTokenOnce() throws Exception {
        final int[] updates = {0};
        GBCommonSDK.getService(IAwemeService.class).setDouYinAuthInfoDelegate(new IDouYinAuthInfoDelegate() {
            @Override
            public void getDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                callback.onSuccess(new DouYinAuthInfo("act.expired", "open-1"));
            }

            @Override
            public void updateDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                updates[0]++;
                callback.onSuccess(new DouYinAuthInfo(AwemeRoutes.issueToken("open-1"), "open-1"));
            }
        });
        final String[] result = {null};
        GBCommonSDK.getService(IGameRoleService.class).reportGameRole("user-1",
                new GameAccountRole("role-7", "Knight", "12", "s1", "Server 1"), new IGameRoleReportResult() {
                    @Override
                    public void onSuccess() {
                        result[0] = "success";
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        result[0] = errorCode + " " + errorMsg;
                    }
                });
        waitFor(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertEquals(1, updates[0]);
        JsonObject role = AwemeRoutes.ROLES.get(AwemeRoutes.ROLES.size() - 1);
        assertEquals("open-1", role.get("open_id").getAsString());
        assertEquals("role-7", role.get("role_id").getAsString());
        assertEquals("user-1", role.get("game_user_id").getAsString());
    }

    @Test
    public void accessAndClientTicketsAreGotUpdatedAndRemoved() throws Exception {
        waitFor(() -> TicketGuardManager2.INSTANCE.getInitResult());
        ITicketService tickets = GBCommonSDK.getService(ITicketService.class);
        tickets.setTicketDelegate(new ITicketDelegate() {
            @Override
            public void getAccessCode(ITicketCallback<String> callback) {
                callback.onSuccess(AwemeRoutes.issueAccessCode("open-1"));
            }

            @Override
            public void getClientCode(ITicketCallback<String> callback) {
                callback.onSuccess(AwemeRoutes.issueClientCode());
            }
        });
        assertNull(tickets.getAccessTicket("open-1").ticket);
        TicketEntity access = await(callback -> tickets.tryUpdateAccessTicket("open-1", callback));
        assertEquals("open-1", AwemeRoutes.ACCESS_TICKETS.get(access.ticket));
        assertEquals(access.ticket, tickets.getAccessTicket("open-1").ticket);
        tickets.removeAccessTicket("open-1");
        assertNull(tickets.getAccessTicket("open-1").ticket);
        // Updated again: the request now carries the certificate the first answer gave.
        TicketEntity again = await(callback -> tickets.tryUpdateAccessTicket("open-1", callback));
        assertEquals("open-1", AwemeRoutes.ACCESS_TICKETS.get(again.ticket));

        assertNull(tickets.getClientTicket());
        String client = await(tickets::tryUpdateClientTicket);
        assertEquals("douyin-client-key", AwemeRoutes.CLIENT_TICKETS.get(client));
        assertEquals(client, tickets.getClientTicket());
        tickets.removeClientTicket();
        assertNull(tickets.getClientTicket());
    }

    private static <T> T await(java.util.function.Consumer<ITicketCallback<T>> call) throws InterruptedException {
        final Object[] result = {null};
        call.accept(new ITicketCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
            }

            @Override
            public void onFail(int error, String errorMsg) {
                result[0] = error + " " + errorMsg;
            }
        });
        waitFor(() -> result[0] != null);
        @SuppressWarnings("unchecked") T data = (T) result[0];
        return data;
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
