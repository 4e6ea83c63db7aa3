package com.ja.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ja.library.data.api.RoleInfo;
import com.ja.sdk.core.config.Constants;
import com.stub.server.ChannelRoutes;
import com.stub.server.JaRoutes;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleHolderTest {

    @Test
    public void setRoleKeepsTheRoleAndSavesItWithItsTagOnTheServer() throws Exception {
        System.setProperty("server.base", StubServer.start());
        Constants.appKey = JaRoutes.appKey;
        RoleInfo role = new RoleInfo();
        role.roleId = "r7";
        role.roleName = "勇者";
        role.serverId = "s1";
        role.level = 3;

        RoleHolder.setRole(RuntimeEnvironment.getApplication(), role, "create_role");
        for (int i = 0; i < 100 && ChannelRoutes.roles.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("r7", RoleHolder.getRoleId());
        Map<String, String> saved = ChannelRoutes.roles.get(0);
        assertEquals("create_role", saved.get("tag"));
        assertEquals("r7", saved.get("role_id"));
        assertEquals("3", saved.get("level"));
    }
}
