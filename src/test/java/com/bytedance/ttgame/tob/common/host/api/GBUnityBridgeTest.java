package com.bytedance.ttgame.tob.common.host.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GBUnityBridgeTest {

    @Test
    public void callsAMethodOfARegisteredService() {
        Object result = GBUnityBridge.callServiceMethod(IPluginContext.class.getName(), "getChannelVersion", new Object[0]);
        assertEquals("2.6.1.1", ((Pair<?, ?>) result).first);
    }

    @Test
    public void unknownClassAnswers991() {
        try {
            GBUnityBridge.callServiceMethod("com.example.NoSuchService", "anything", new Object[0]);
            fail();
        } catch (UnityCallException e) {
            assertEquals(991, e.getCode());
        }
    }
}
