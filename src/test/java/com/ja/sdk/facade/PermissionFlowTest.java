package com.ja.sdk.facade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ja.library.utils.permission.PermissionInstructionsActivity;
import com.ja.library.utils.permission.RequestPermissionActivity;
import com.ja.sdk.callback.PermissionCallback;
import com.ja.sdk.core.permission.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionFlowTest {

    private final List<String> results = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        public void onSuccess() { results.add("success"); }
        public void onDenied() { results.add("denied"); }
    };

    @Test
    public void grantedAndRefusedEachContinue() {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.getInstance().requestPermissions(game, Manifest.permission.READ_PHONE_STATE, callback);
        Intent instructions = shadowOf(app).getNextStartedActivity();
        assertEquals(12495, instructions.getIntExtra("permission_request_code", 0));
        PermissionInstructionsActivity screen = Robolectric.buildActivity(PermissionInstructionsActivity.class, instructions).setup().get();
        screen.agreeButton.performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), request.getComponent().getClassName());
        RequestPermissionActivity asking = Robolectric.buildActivity(RequestPermissionActivity.class, request).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        asking.onRequestPermissionsResult(12495, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionHelper.getInstance().requestPermissions(game, Manifest.permission.READ_PHONE_STATE, callback);
        Robolectric.buildActivity(PermissionInstructionsActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().disagreeButton.performClick();
        assertEquals(List.of("success", "denied"), results);
    }
}
