package com.bytedance.sdk.open.aweme.openprofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.core.api.OpenApiFactoryManager;
import com.bytedance.sdk.open.aweme.openprofile.api.DouYinProfileApi;
import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi;
import com.bytedance.sdk.open.aweme.openprofile.api.ProfileCallback;
import com.bytedance.sdk.open.aweme.openprofile.api.ShowCardCallback;
import com.bytedance.sdk.open.aweme.openprofile.api.VideoStateListener;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.GamePlayVideoModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenProfileModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.openprofile.ui.DouyinCardActivity;
import com.bytedance.sdk.open.aweme.openprofile.ui.game.LandscapeVideoActivity;
import com.bytedance.sdk.open.aweme.openprofile.videoview.VideoConstant;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.data.TicketEntity;
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketService;
import com.stub.keystore.AndroidKeyStoreProvider;
import com.stub.server.AwemeRoutes;
import com.stub.server.ProfileRoutes;
import com.stub.server.StubServer;

import jaldalix.optional.aweme.TicketGuardManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** OpenProfileApi as a game calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenProfileApiTest {
    private final Map<String, Object> results = new ConcurrentHashMap<>();
    private Activity game;

    @Before
    public void setUp() {
        System.setProperty("server.base", StubServer.start());
        DouYinOpenApiFactory.initConfig(new DouYinOpenConfig("aw_client_key"));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static RequestModel model(String host, String token, int cardType, ShowCardCallback callback) {
        return new RequestModel.Builder().setHostOpenId(host).setHostAccessToken(token)
                .setClientToken(ProfileRoutes.CLIENT_TOKEN).setShowOpenId(ProfileRoutes.STAR_OPEN_ID)
                .setCardType(cardType).setShowCardCallback(callback).build();
    }

    private <T> ProfileCallback<T> callback(String name) {
        return new ProfileCallback<T>() {
            public void onSuccess(T data) {
                results.put(name, data);
            }

            public void onFail(int code, String msg) {
                results.put(name, code);
            }
        };
    }

    private final ShowCardCallback cardCallback = new ShowCardCallback() {
        public void onSuccess() {
            results.put("card", "shown");
        }

        public void onFail(RequestModel model, int code, String msg) {
            results.put("card", code);
        }
    };

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private Activity openCard(RequestModel model) throws InterruptedException {
        assertTrue(OpenProfileApi.showDouYinCard(game, model));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(DouyinCardActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DouyinCardActivity.class, intent).setup().get();
    }

    private static List<TextView> texts(View view, List<TextView> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static TextView text(Activity activity, String text) {
        for (TextView view : texts(activity.getWindow().getDecorView(), new CopyOnWriteArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void showCardShowsTheProfileAndItsVideos() throws Exception {
        Activity card = openCard(model(ProfileRoutes.FAN_OPEN_ID, ProfileRoutes.FAN_TOKEN, 3, cardCallback));
        await(() -> "shown".equals(results.get("card")));
        assertNotNull(text(card, "抖音小星"));
        assertNotNull(text(card, "主页"));
        GridLayout videos = card.findViewById(card.getResources().getIdentifier("videos_gl", "id", card.getPackageName()));
        assertEquals(2, videos.getChildCount());

        // Rebuilt from its saved state, as after a rotation, the screen shows the card again.
        Bundle saved = new Bundle();
        ReflectionHelpers.callInstanceMethod(card, "onSaveInstanceState", ReflectionHelpers.ClassParameter.from(Bundle.class, saved));
        results.remove("card");
        Activity again = Robolectric.buildActivity(DouyinCardActivity.class, card.getIntent()).setup(saved).get();
        await(() -> "shown".equals(results.get("card")));
        assertNotNull(text(again, "抖音小星"));
    }

    @Test
    public void refusedTokenShowsTheAuthorizePrompt() throws Exception {
        Activity card = openCard(model(ProfileRoutes.STAR_OPEN_ID, "stale_token", 3, cardCallback));
        await(() -> text(card, "去授权") != null);
        assertNotNull(text(card, "未授权"));
        assertNull(results.get("card"));
        text(card, "去授权").performClick();
        assertEquals(ProfileRoutes.TOKEN_REFUSED, results.get("card"));
    }

    @Test
    public void followAndShowModeAreKeptByTheServer() throws Exception {
        OpenProfileApi.followUser(game, model(ProfileRoutes.FAN_OPEN_ID, ProfileRoutes.FAN_TOKEN, 1, null), callback("follow"));
        await(() -> results.containsKey("follow"));
        assertEquals(true, results.get("follow"));
        assertTrue(ProfileRoutes.followedBy(ProfileRoutes.FAN_OPEN_ID));

        OpenProfileApi.switchCardShowMode(game, model(ProfileRoutes.STAR_OPEN_ID, ProfileRoutes.STAR_TOKEN, 1, null), "hottest", callback("mode"));
        await(() -> results.containsKey("mode"));
        assertEquals(true, results.get("mode"));
        assertEquals("hottest", ProfileRoutes.showType());
    }

    @Test
    public void hostSwitchesShowModeAndCoverThroughTheProfileApi() throws Exception {
        Activity card = openCard(model(ProfileRoutes.STAR_OPEN_ID, ProfileRoutes.STAR_TOKEN, 3, cardCallback));
        await(() -> text(card, "管理") != null);
        DouYinProfileApi api = OpenApiFactoryManager.getInst().createOpenApi(game, DouYinProfileApi.class);
        RequestModel host = model(ProfileRoutes.STAR_OPEN_ID, ProfileRoutes.STAR_TOKEN, 1, null);
        api.switchCardShowMode(game, host, "custom", callback("mode"));
        api.updateCoverVideo(game, host, "7002", callback("cover"));
        await(() -> results.containsKey("mode") && results.containsKey("cover"));
        assertEquals(true, results.get("mode"));
        assertEquals(true, results.get("cover"));
        assertEquals("custom", ProfileRoutes.showType());
        assertEquals("7002", ProfileRoutes.cover());
        api.fetchDouYinCardModel(game, host, callback("model"));
        await(() -> results.containsKey("model"));
        assertTrue(((OpenProfileModel) results.get("model")).baseInfo.authCardVideo);
        // An item that is not one of the owner's videos is refused, and the cover stays.
        api.updateCoverVideo(game, host, "9999", callback("foreign"));
        await(() -> results.containsKey("foreign"));
        assertEquals(28001001, results.get("foreign"));
        assertEquals("7002", ProfileRoutes.cover());
    }

    /** The game SDK's own init (requests over TTNet), with the codes the game's server gets for the tickets. */
    private void initGameSdk(String accessCodeOpenId) throws InterruptedException {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        GBCommonSDK.onCreate(game.getApplication());
        GBCommonSDK.init(game, new InitCallback() {
            public void onSuccess() {
                results.put("init", true);
            }

            public void onFailed(int errorCode, String errorMsg) {
                results.put("init", errorCode);
            }
        });
        await(() -> results.containsKey("init") && TicketGuardManager2.INSTANCE.getInitResult());
        GBCommonSDK.getService(ITicketService.class).setTicketDelegate(new ITicketDelegate() {
            public void getAccessCode(ITicketCallback<String> callback) {
                if (accessCodeOpenId == null) {
                    callback.onFail(-1, "no access code here");
                } else {
                    callback.onSuccess(AwemeRoutes.issueAccessCode(accessCodeOpenId));
                }
            }

            public void getClientCode(ITicketCallback<String> callback) {
                callback.onSuccess(AwemeRoutes.issueClientCode());
            }
        });
    }

    /** After the game SDK's init, a viewer needs no client token. */
    @Test
    public void afterTheGameSdkInitAViewerUsesTheClientTicket() throws Exception {
        initGameSdk(null);
        RequestModel viewer = new RequestModel.Builder().setHostOpenId(ProfileRoutes.FAN_OPEN_ID)
                .setShowOpenId(ProfileRoutes.STAR_OPEN_ID).setCardType(1).build();
        OpenProfileApi.fetchDouYinCardModel(game, viewer, callback("model"));
        await(() -> results.containsKey("model"));
        assertEquals("抖音小星", ((OpenProfileModel) results.get("model")).baseInfo.nickName);
        // Without a user token the follow request's token headers are null; the server's refusal
        // comes back with its code.
        OpenProfileApi.followUser(game, viewer, callback("follow"));
        await(() -> results.containsKey("follow"));
        assertEquals(ProfileRoutes.TOKEN_REFUSED, results.get("follow"));
    }

    /** After the game SDK's init, the host's own card goes over the access ticket got once the user authorized. */
    @Test
    public void afterTheGameSdkInitTheHostsOwnCardUsesTheAccessTicket() throws Exception {
        initGameSdk(ProfileRoutes.STAR_OPEN_ID);
        GBCommonSDK.getService(ITicketService.class).tryUpdateAccessTicket(ProfileRoutes.STAR_OPEN_ID, new ITicketCallback<TicketEntity>() {
            public void onSuccess(TicketEntity data) {
                results.put("ticket", data.ticket);
            }

            public void onFail(int error, String errorMsg) {
                results.put("ticket", error);
            }
        });
        await(() -> results.containsKey("ticket"));
        RequestModel host = new RequestModel.Builder().setHostOpenId(ProfileRoutes.STAR_OPEN_ID)
                .setShowOpenId(ProfileRoutes.STAR_OPEN_ID).setCardType(1).build();
        OpenApiFactoryManager.getInst().createOpenApi(game, DouYinProfileApi.class).fetchDouYinCardModel(game, host, callback("model"));
        await(() -> results.containsKey("model"));
        assertEquals("抖音小星", ((OpenProfileModel) results.get("model")).baseInfo.nickName);
    }

    @Test
    public void profileApiIsServedByTheFactoryRegistry() throws Exception {
        DouYinProfileApi api = OpenApiFactoryManager.getInst().createOpenApi(game, DouYinProfileApi.class);
        api.fetchDouYinCardModel(game, model(ProfileRoutes.FAN_OPEN_ID, ProfileRoutes.FAN_TOKEN, 1, null), callback("model"));
        await(() -> results.containsKey("model"));
        assertEquals("抖音小星", ((OpenProfileModel) results.get("model")).baseInfo.nickName);
    }

    @Test
    public void floatWindowSwitchesToFullScreenAndCloses() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        RequestModel model = model(ProfileRoutes.FAN_OPEN_ID, ProfileRoutes.FAN_TOKEN, 1, null);
        OpenProfileApi.fetchDouYinCardModel(game, model, callback("model"));
        await(() -> results.containsKey("model"));
        List<Object> actions = new CopyOnWriteArrayList<>();
        VideoStateListener listener = new VideoStateListener() {
            public void onError(String videoIndex, int code, String msg) {
                actions.add(code);
            }

            public void onVideoAction(VideoConstant.VideoActionType action) {
                actions.add(action);
            }

            public void onVideoState(int state) {
            }

            public void onNextPlay(String videoIndex) {
            }

            public void onPrePlay(String videoIndex) {
            }
        };
        GamePlayVideoModel video = new GamePlayVideoModel();
        video.videoIndex = "7001";
        video.playMode = OpenProfileApi.PlayMode.FLOAT_WINDOW;
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        assertTrue(OpenProfileApi.playVideo(game, model, video, listener));
        await(() -> content.getChildCount() == before + 1);

        // A finger drag moves the window: its corner goes where the finger's offset puts it.
        View window = content.getChildAt(before);
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 60, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        assertArrayEquals(new int[]{100, 50}, at);

        OpenProfileApi.controlVideo(ProfileRoutes.STAR_OPEN_ID, OpenProfileApi.VideoCmd.ENTER_FULL_SCREEN);
        assertEquals(before, content.getChildCount());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LandscapeVideoActivity.class.getName(), intent.getComponent().getClassName());
        Activity fullScreen = Robolectric.buildActivity(LandscapeVideoActivity.class, intent).setup().get();
        assertNotNull(ProfileCardManager.getSharedInstance().getPresenter());
        // The bottom bar shows the share played: 300 ms of a 1000 ms video is 30 %.
        Bundle played = new Bundle();
        played.putInt("position", 300);
        played.putInt("duration", 1000);
        ProfileCardManager.getSharedInstance().getPresenter().getPlayerController().dispatchEvent(new VideoEvent2(111, played));
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar bar = fullScreen.findViewById(fullScreen.getResources().getIdentifier("microapp_m_video_bottom_progressbar", "id", fullScreen.getPackageName()));
        assertEquals(30, bar.getProgress());

        // The full-screen page's zoom-out button hands the player back to the float window.
        fullScreen.findViewById(fullScreen.getResources().getIdentifier("video_zoom_out_play_iv", "id", fullScreen.getPackageName())).performClick();
        assertTrue(fullScreen.isFinishing());
        assertEquals(before + 1, content.getChildCount());

        // Back in the float window, a tap shows its controls, and the full-screen one opens the page again.
        View back = content.getChildAt(before);
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        View fullScreenButton = back.findViewById(game.getResources().getIdentifier("float_video_full_screen_iv", "id", game.getPackageName()));
        assertTrue(fullScreenButton.isShown());
        fullScreenButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LandscapeVideoActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        assertTrue(OpenProfileApi.closeVideo(ProfileRoutes.STAR_OPEN_ID, ProfileRoutes.FAN_OPEN_ID));
        assertEquals(before, content.getChildCount());
        assertNull(ProfileCardManager.getSharedInstance().getPresenter());
        assertTrue(actions.contains(VideoConstant.VideoActionType.CLOSE));
    }
}
