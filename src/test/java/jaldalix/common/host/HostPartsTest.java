package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.base.api.utils.MessageHub;
import com.bytedance.ttgame.tob.common.host.base.api.utils.UriUtils;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.ApkChannelFileProvider;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stub.server.GameSdkRoutes;
import com.stub.server.HostRoutes;
import com.stub.server.StubServer;

import jaldalix.optional.aweme.RequestParamUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostPartsTest {

    /** Waits for the settings update it starts, so none runs on into the next test (its end sets RemoteConfigManager.updated). */
    private static Application start() throws InterruptedException {
        System.setProperty("server.base", StubServer.start());
        Application app = RuntimeEnvironment.getApplication();
        GBCommonSDK.onCreate(app);
        ThreadPoolExecutor settings = (ThreadPoolExecutor) ((RemoteConfigManager) HostStartup.getRemoteConfig()).executor;
        waitFor(() -> settings.getCompletedTaskCount() == settings.getTaskCount());
        return app;
    }

    private static String init(Activity activity) throws InterruptedException {
        final String[] result = {null};
        GBCommonSDK.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                result[0] = String.valueOf(errorCode);
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void componentChecksFailInitWhenAComponentIsMissing() throws Exception {
        start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonCoreData.getInstance().getConfig().osdkType = "Android_Merge"; // needs "union", not packed
        assertEquals("-5", init(activity));
    }

    @Test
    public void apkChannelIsReadFromTheSigningBlock() throws Exception {
        start();
        File apk = File.createTempFile("app", ".apk");
        writeApk(apk, "{\"meta_umeng_channel\":\"store_7\",\"ticket\":\"t-1\"}");
        ApkChannelFileProvider.apkSourceDir = apk.getPath();
        ApkChannelUtils.channelParsed = false;
        assertEquals("store_7", ApkChannelUtils.getApkChannel());
    }

    @Test
    public void remoteSettingsArriveAndThrottleRequests() throws Exception {
        JsonObject configs = new JsonObject();
        configs.add("game_cfg", JsonParser.parseString("{\"max_level\":60}"));
        configs.add(HostStartup.DELAY_CONFIG_REPO, JsonParser.parseString(
                "{\"tt_req_delay_config\":[{\"state\":0,\"wl\":[\"https://api.example/luffy\"],"
                        + "\"delay_time_ms\":400,\"wl_disable_time_ms\":60000}]}"));
        HostRoutes.SETTINGS.put("100001", configs);
        RemoteConfigManager.getUpdated().set(false);
        Application app = start();
        waitFor(() -> AppDelayManager.getInstance(app).isAppDelayHandleEnable() && RemoteConfigManager.getUpdated().get());
        assertEquals("{\"max_level\":60}", HostStartup.getRemoteConfig().getString("_gsdk_remote_config_repo", "game_cfg", null));
        RemoteConfigApi sub = new InternalSubSettings(app, new RemoteConfigOptions(new LuffyKevaStorage(), null, null, null, null, null));
        boolean[] called = {false};
        sub.addListener("game_cfg", () -> called[0] = true); // the luffy provider answers "fetched"
        assertTrue(called[0]);
        assertEquals("{\"max_level\":60}", sub.getString("_gsdk_remote_config_repo", "game_cfg", null));

        long begin = System.currentTimeMillis();
        new RemoteSettingsRequest().request();
        assertTrue(System.currentTimeMillis() - begin >= 400);
        assertTrue(AppDelayManager.getInstance(app).delayedUrls.keySet().iterator().next().startsWith("https://api.example/luffy/v1/settings"));
    }

    @Test
    public void logLinesReachTheLogFileAndTheCloudUpload() throws Exception {
        JsonObject command = new JsonObject();
        command.addProperty("type", "log");
        command.addProperty("command_id", "cmd-1");
        command.addProperty("start", System.currentTimeMillis() - 60000);
        HostRoutes.addCommand("234224", command);
        Application app = start();
        ALogger.i("HostPartsTest", "host-log-line");
        File log = new File(app.getFilesDir(), "volc_log/logs/234224.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("host-log-line"));

        waitFor(() -> !HostRoutes.UPLOADS.isEmpty());
        assertEquals("cmd-1", HostRoutes.UPLOADS.get(0).get("command_id").getAsString());
        assertTrue(HostRoutes.UPLOADS.get(0).get("body").getAsString().contains("I/HostPartsTest: host-log-line"));
    }

    @Test
    public void parametersAreFoundAsTheUrlOrBodyWritesThem() {
        String url = "https://game.example/open?a=1&path=%2Fhome%20page&b=2";
        assertEquals(1, UriUtils.findQuery(url, "path"));
        assertEquals("https://game.example/open?a=1&b=2", UriUtils.removeQuery(url, "path").toString());
        // A flag and a bad escape lose no later parameter.
        assertEquals(List.of(Pair.create("a", "1"), Pair.create("flag", ""), Pair.create("access_token", "t")),
                RequestParamUtils.splitParams("a=1&flag&b=%zz&access_token=t"));
    }

    @Test
    public void zlinkUrlIsHandedOn() throws Exception {
        start();
        Object[] received = {null};
        MessageHub.INSTANCE.registerListener("EVENT_HANDLE_ZLINK_URL", false, message -> {
            received[0] = message;
            return kotlin.Unit.INSTANCE;
        });
        Uri url = Uri.parse("https://game.example/open?zlink=abc");
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, url)).create();
        assertEquals(url, received[0]);
    }

    @Test
    public void threadPoolReportReachesTheEvents() throws Exception {
        start();
        assertEquals("success", init(Robolectric.buildActivity(Activity.class).setup().get()));
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        ThreadMonitorManager.registerPool(pool, "host-test-pool", PoolType.IO);
        ThreadMonitorManager.reportPoolInfo("host");
        waitFor(() -> GameSdkRoutes.events("osdk_thread_monitor").size() >= 1);
        assertTrue(GameSdkRoutes.events("osdk_thread_monitor").toString().contains("host-test-pool"));
    }

    @Test
    public void failingRequestInDebugModeOpensTheInterceptorScreen() throws Exception {
        HostRoutes.SETTINGS.remove("100001");
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Application app = start();
        Intent[] started = {null};
        waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(InterceptorActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(200, started[0].getIntExtra("status_code", 0));
        assertEquals("/luffy/v1/settings", started[0].getStringExtra("path"));
        assertEquals(20001, started[0].getIntExtra("code", 0));
        ALogger.w("HostPartsTest", "debug-line");
        assertEquals("debug-line", ShadowLog.getLogsForTag("HostPartsTest").get(0).msg);
    }

    /** A zip with no entries whose APK signing block holds the attribution extra. */
    private static void writeApk(File file, String extra) throws Exception {
        byte[] value = extra.getBytes(StandardCharsets.UTF_8);
        long pairs = 8 + 4 + value.length;
        long blockSize = pairs + 8 + 16;
        ByteBuffer buf = ByteBuffer.allocate((int) (blockSize + 8 + 22)).order(ByteOrder.LITTLE_ENDIAN);
        buf.putLong(blockSize).putLong(4 + value.length).putInt(1903654776).put(value).putLong(blockSize);
        buf.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        buf.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt((int) (blockSize + 8)).putShort((short) 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
