package com.bytedance.ads.convert.flat.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.bytedance.ads.convert.flat.api.OaidProvider;
import com.hihonor.id.HnOaIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HonorOaidProviderTest {

    /** fetchOaid blocks until the service answers, so it runs off the main thread that connects it. */
    private OaidProvider.Result fetchOffMain(Application app) throws InterruptedException {
        AtomicReference<OaidProvider.Result> result = new AtomicReference<>();
        Thread thread = new Thread(() -> result.set(new HonorOaidProvider().fetchOaid(app)));
        thread.start();
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
        return result.get();
    }

    @Test
    public void readsOaidFromBoundHonorService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HonorOaidProvider provider = new HonorOaidProvider();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(provider.createServiceIntent(app),
                new ComponentName("com.hihonor.id", HnOaIdService.class.getName()),
                Robolectric.buildService(HnOaIdService.class).create().get().onBind(null));

        OaidProvider.Result result = fetchOffMain(app);

        assertEquals(HnOaIdService.OAID, result.oaid);
        assertEquals(app.getPackageName(), result.appId);
    }

    @Test
    public void emptyWithoutHonorService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.hihonor.id.HnOaIdService");

        OaidProvider.Result result = fetchOffMain(app);

        assertNull(result.oaid);
        assertNull(result.appId);
    }
}
