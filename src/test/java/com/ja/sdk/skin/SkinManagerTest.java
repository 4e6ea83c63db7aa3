package com.ja.sdk.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkinManagerTest {

    @Test
    public void theDefaultSkinAndASkinThatCannotLoadServeTheAppsOwnResources() {
        Application app = RuntimeEnvironment.getApplication();
        SkinManager.instance = null;
        SkinManager.getInstance().init(app);
        SkinManager.getInstance().loadSkin("default");
        assertNotNull(ResourceLookup.getDrawable(app, "jasdk_common_check_press"));

        // No skin file in the assets: the name is kept and the host's resources stay in use.
        SkinManager.getInstance().loadSkin("blue.skin");
        assertEquals("blue.skin", SkinManager.getInstance().getSkinName());
        assertNotNull(ResourceLookup.getDrawable(app, "jasdk_common_check_press"));
    }
}
