package com.bytedance.sdk.open.aweme.adapter.ttnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager;
import com.bytedance.sdk.open.aweme.commonbase.net.mime.JsonRequestBody;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenTTNetRetrofitCallTest {

    @Test
    public void openSdkGetAndPostGoThroughTheTTNetAdapter() throws Exception {
        System.setProperty("server.base", StubServer.start());
        OpenServiceManager.getInst().registerService(OpenNetworkService.class, new OpenNetworkTTNetServiceImpl());
        OpenNetworkManager network = OpenNetworkManager.with(RuntimeEnvironment.getApplication());

        OpenHostResponse get = network.execute(new OpenHostRequest.Builder("https://open.douyin.com/ttnet/echo/?scope=user_info")
                .setHeaders(Collections.singletonMap("X-Echo", "card")).get().build());
        assertEquals(200, get.code);
        JSONObject got = new JSONObject(get.body.stringBody());
        assertEquals("GET", got.getString("method"));
        assertEquals("/ttnet/echo/", got.getString("path"));
        assertEquals("scope=user_info", got.getString("query"));
        assertEquals("card", got.getString("x_echo"));

        OpenHostResponse post = network.execute(new OpenHostRequest.Builder("https://open.douyin.com/ttnet/echo/")
                .post(new JsonRequestBody(new JSONObject().put("aweme_ids", "v1"))).build());
        JSONObject posted = new JSONObject(post.body.stringBody());
        assertEquals("POST", posted.getString("method"));
        assertEquals("{\"aweme_ids\":\"v1\"}", posted.getString("body"));
        assertTrue(posted.getString("content_type").startsWith("application/json"));
    }
}
