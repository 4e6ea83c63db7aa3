package com.ja.library.utils.oaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ja.sdk.core.config.Constants;
import com.stub.server.JaRoutes;
import com.stub.server.StubServer;
import com.stub.server.UpdateRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidManagerTest {

    @Test
    public void fetchesTheCertificateAndAnswersEmptyWithoutTheDeviceService() throws Exception {
        System.setProperty("server.base", StubServer.start());
        Constants.appKey = JaRoutes.appKey;
        List<String> answers = new ArrayList<>();
        OaidManager.getOaid(RuntimeEnvironment.getApplication(), answers::add);
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(""), answers);
        assertEquals(UpdateRoutes.pem, OaidManager.oaidPemKey);
    }
}
