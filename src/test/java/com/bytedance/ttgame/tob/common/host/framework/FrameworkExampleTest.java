package com.bytedance.ttgame.tob.common.host.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderException;
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInfo;
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderInitConfig;
import com.bytedance.ttgame.tob.common.host.framework.download.DownloaderListener;
import com.bytedance.ttgame.tob.common.host.framework.download.SimpleDownloader;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionActivity;
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordException;
import com.bytedance.ttgame.tob.optional.screenrecord.api.internal.MediaProjectData;
import com.bytedance.ttgame.tob.optional.screenrecord.api.internal.PermissionFragment;
import com.bytedance.ttgame.tob.optional.screenrecord.api.internal.ScreenCaptureServiceV2;
import com.bytedance.ttgame.tob.optional.screenrecord.impl.ScreenRecordProxyServiceImpl;
import com.stub.server.FrameworkRoutes;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkExampleTest {

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(DynamicR.getResId(id, "id"))).getText().toString();
    }

    /** The tips screen, then the system answer: granted once, refused once (with the toast). */
    private boolean[] askCamera(Activity game, int answer) {
        boolean[] granted = {false, false};
        PermissionController.checkPermission(game, new String[]{Manifest.permission.CAMERA},
                (ok, permissions, results) -> granted[ok ? 0 : 1] = true);
        Intent intent = shadowOf(game).getNextStartedActivity();
        PermissionActivity tips = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        View window = tips.getWindow().getDecorView();
        assertEquals(game.getString(DynamicR.getResId("permission_tips_camera", "string")),
                text(window, "tv_permission_tips_content"));
        window.findViewById(DynamicR.getResId("btn_permission_confirm", "id")).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(tips).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        tips.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
        assertTrue(tips.isFinishing());
        return granted;
    }

    @Test
    public void permissionGrantedAndRefusedThroughTheTipsScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertArrayEquals(new boolean[]{true, false}, askCamera(game, PackageManager.PERMISSION_GRANTED));
        assertArrayEquals(new boolean[]{false, true}, askCamera(game, PackageManager.PERMISSION_DENIED));
        assertEquals(game.getString(DynamicR.getResId("permission_tips_toast_camera", "string")),
                text(ShadowToast.getLatestToast().getView(), "tv_custom_toast"));
    }

    @Test
    public void toastOfEachKind() {
        Application app = RuntimeEnvironment.getApplication();
        CustomToast.showToast(app, "plain");
        assertEquals("plain", text(ShadowToast.getLatestToast().getView(), "tv_custom_toast"));
        CustomToast.showToast(app, "done", CustomToast.SUCCESS_TYPE);
        assertEquals("done", text(ShadowToast.getLatestToast().getView(), "tv_custom_toast_icon"));
        CustomToast.showToast(app, "failed", CustomToast.FAIL_TYPE);
        assertEquals("failed", text(ShadowToast.getLatestToast().getView(), "tv_custom_toast_icon"));
        CustomToast.showToast(app, "wait", CustomToast.LOADING_TYPE);
        Toast loading = ShadowToast.getLatestToast();
        assertEquals("wait", text(loading.getView(), "tv_custom_toast_loading"));
        assertEquals(4, ShadowToast.shownToastCount());
    }

    /** Downloads into a temp folder and waits for the end; answers the last progress and the failure. */
    private Object[] download(String url) throws InterruptedException {
        Object[] end = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        File dir = new File(System.getProperty("java.io.tmpdir"), "framework-dl");
        SimpleDownloader.INSTANCE.startDownload(new DownloaderInitConfig(url, dir.getPath(), "file.bin", "file.bin.tmp",
                2, Collections.emptyList(), new DownloaderListener() {
            public void onStart(DownloaderInfo info) { }
            public void onProgress(DownloaderInfo info) { end[0] = info; }
            public void onSuccess(DownloaderInfo info) { done.countDown(); }
            public void onFail(DownloaderInfo info, DownloaderException e) { end[1] = e; done.countDown(); }
        }, null, false));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return end;
    }

    @Test
    public void downloadWithProgressAndAFailedOne() throws Exception {
        System.setProperty("server.base", StubServer.start());
        DownloaderInfo info = (DownloaderInfo) download("https://cdn.example/framework/file?size=300000")[0];
        assertEquals(300000, info.getCurrentLength());
        assertEquals(300000, info.getTotalLength());
        assertEquals(300000, new File(info.getFullFileName()).length());

        int before = FrameworkRoutes.brokenHits.get();
        DownloaderException failure = (DownloaderException) download("https://cdn.example/framework/broken")[1];
        assertEquals(1, failure.getCode());
        assertEquals(2, FrameworkRoutes.brokenHits.get() - before);
        assertFalse(new File(info.getFullFileName()).exists());
    }

    @Test
    public void popupsShowInPriorityOrderInTheForeground() {
        System.setProperty("server.base", StubServer.start());
        GBCommonSDK.onCreate(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        List<Integer> shown = new ArrayList<>();
        int first = PopupManager.INSTANCE.addPopupWindow(5, id -> shown.add(5));
        PopupManager.INSTANCE.addPopupWindow(1, id -> shown.add(1));
        int high = PopupManager.INSTANCE.addPopupWindow(3, id -> shown.add(3));
        assertEquals(List.of(5), shown);
        PopupManager.INSTANCE.onPopupWindowDismiss(first);
        PopupManager.INSTANCE.onPopupWindowDismiss(high);
        assertEquals(List.of(5, 3, 1), shown);
    }

    @Test
    public void screenRecordingStartAndStopAnsweredThroughItsCallback() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionFragment fragment = new PermissionFragment();
        game.getFragmentManager().beginTransaction().add(fragment, "record").commitNow();
        MediaProjectData[] projection = {null};
        Intent capture = game.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        fragment.requestMediaProjection(capture, (data, e) -> projection[0] = data);
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, projection[0].getResultCode());

        String output = new File(System.getProperty("java.io.tmpdir"), "record.mp4").getPath();
        Intent start = new Intent(ScreenRecordProxyServiceImpl.ACTION_START)
                .putExtra(ScreenRecordProxyServiceImpl.EXTRA_RESULT_CODE, projection[0].getResultCode())
                .putExtra(ScreenRecordProxyServiceImpl.EXTRA_RESULT_DATA, projection[0].getIntent())
                .putExtra(ScreenRecordProxyServiceImpl.EXTRA_OUTPUT, output);
        ServiceController<ScreenCaptureServiceV2> controller = Robolectric.buildService(ScreenCaptureServiceV2.class, start).create();
        ScreenCaptureServiceV2 service = controller.get();
        Object[] answer = {null, null};
        ((ScreenCaptureServiceV2.ScreenRecorderBinder) service.onBind(start)).register((s, result, e) -> {
            answer[0] = result;
            answer[1] = e;
        });
        controller.startCommand(0, 1);
        controller.withIntent(new Intent(ScreenRecordProxyServiceImpl.ACTION_START)).startCommand(0, 2);
        assertEquals(RecordException.wrongState, ((RecordException) answer[1]).getCode());

        ((ScreenCaptureServiceV2.ScreenRecorderBinder) service.onBind(start)).register((s, result, e) -> {
            answer[0] = result;
            answer[1] = e;
        });
        controller.withIntent(new Intent(ScreenRecordProxyServiceImpl.ACTION_STOP)).startCommand(0, 3);
        ShadowLooper.idleMainLooper();
        shadowOf(service.getThreadHandler().getLooper()).idle();
        assertEquals(output, answer[0]);
        assertEquals(null, answer[1]);
        controller.destroy();
    }
}
