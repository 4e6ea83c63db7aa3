package com.bytedance.sdk.open.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.douyin.api.OAuthQrCodeListener;
import com.stub.server.OpenSdkRoutes;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeAuthTaskTest {
    private HttpServer server;
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private final OAuthQrCodeListener listener = new OAuthQrCodeListener() {
        public void onGetQRCode(byte[] image) {
            events.add(new String(image, StandardCharsets.UTF_8));
        }

        public void onQRCodeScanned() {
            events.add("scanned");
        }

        public void onAuthFinish(Authorization.Response response) {
            events.add(response);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        OpenSdkRoutes.register(server);
        server.start();
        System.setProperty("server.base", "http://127.0.0.1:" + server.getAddress().getPort());
        DouYinSdkContext.inst().init(RuntimeEnvironment.getApplication(), "aw_client_key");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("server.base");
        OpenSdkRoutes.qrCodeLifetimeMillis = 120_000;
    }

    private QRCodeAuthTask start() {
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info, mobile";
        request.state = "s1";
        QRCodeAuthTask task = new QRCodeAuthTask(1, request, listener);
        task.start();
        return task;
    }

    /** What the Douyin app does on the phone: open the scanned link, or a sibling action. */
    private static void phone(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    private Object next() throws InterruptedException {
        Object event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull(event);
        return event;
    }

    @Test
    public void scannedAndConfirmedCodeGivesAuthCode() throws Exception {
        start();
        String link = (String) next();
        phone(link);
        assertEquals("scanned", next());
        phone(link.replace("/scan?", "/confirm?"));

        Authorization.Response response = (Authorization.Response) next();
        assertEquals(0, response.errorCode);
        assertFalse(response.authCode.isEmpty());
        assertEquals("user_info,mobile", response.grantedPermissions);
        assertEquals("s1", response.state);
        assertEquals("SDK_QR_CODE", response.extras.getString("aweme_auth_host_app"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void onlyAStartedTaskCanBeCancelled() throws Exception {
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        QRCodeAuthTask task = new QRCodeAuthTask(1, request, listener);
        task.cancel();
        task.start();
        assertTrue(next() instanceof String);
        task.cancel();
        assertEquals(-2, ((Authorization.Response) next()).errorCode);
        assertTrue(events.isEmpty());
    }

    @Test
    public void unansweredCodeExpires() throws Exception {
        OpenSdkRoutes.qrCodeLifetimeMillis = 0;
        start();
        assertTrue(next() instanceof String);

        Authorization.Response response = (Authorization.Response) next();
        assertEquals(-50, response.errorCode);
        assertEquals("二维码已过期", response.errorMsg);
    }
}
