package com.ja.library.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    @Test
    public void showsTheWebUrlOrABlankPage() {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("web_url", "https://sdk.example/notice")).setup().get();
        assertEquals("https://sdk.example/notice", shadowOf(page.webView).getLastLoadedUrl());
        WebActivity blank = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("about:blank", shadowOf(blank.webView).getLastLoadedUrl());
    }
}
