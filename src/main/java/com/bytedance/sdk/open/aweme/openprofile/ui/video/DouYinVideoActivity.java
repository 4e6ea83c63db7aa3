/*
 * Full-screen player for one video item, with overlays for the author avatar, like and comment
 * counts, nickname, description and music title. Every interaction button opens the item in the
 * installed app through a deep link, or asks the user to install it. start() keeps a process-wide
 * map so the same showOpenId is not opened twice, and onDestroy frees the entry. onCreate reads
 * the extras and resolves the request model and user info through OpenProfileManager. It then
 * feeds the first video URL to the CommonVideoView and shows loading until the player reports the
 * prepared state. onPause and onResume forward to the view's pause and resume pair.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.open.aweme.commonbase.ImageUtils;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;
import com.bytedance.sdk.open.aweme.openprofile.AppInstallHelper;
import com.bytedance.sdk.open.aweme.openprofile.DisplayUtils;
import com.bytedance.sdk.open.aweme.openprofile.OpenProfileManager;
import com.bytedance.sdk.open.aweme.openprofile.PlayControlListener;
import com.bytedance.sdk.open.aweme.openprofile.PlaybackConfig;
import com.bytedance.sdk.open.aweme.openprofile.UserProfileResponse;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.openprofile.VideoInfoItem;
import com.bytedance.sdk.open.aweme.openprofile.ui.base.CircleImageView;
import com.bytedance.sdk.open.aweme.ui.CommonStatusView;
import com.bytedance.sdk.open.aweme.utils.AppUtil;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import java.text.DecimalFormat;
import java.util.HashMap;

public class DouYinVideoActivity extends Activity {

    private final static String TAG = "DouYinVideoActivity";

    /**
     * Extra keys written by start() and read back in onCreate().
     */
    private static String PLAY_URL_EXTRA = "video_play_url";
    private static String START_TIME_EXTRA = "video_start_time";
    private static String HOST_OPEN_ID_EXTRA = "host_open_id";
    private static String SHOW_OPEN_ID_EXTRA = "show_open_id";
    private static String VIDEO_INFO_EXTRA = "video_info";

    private static final int REQUEST_FLAG = 0x2;

    /**
     * Static map keyed by showOpenId, holding true while an activity for that id has been launched
     * and not yet destroyed.
     */
    private static HashMap<String, Boolean> openedShowIds = new HashMap<>();

    private String hostOpenId;

    private String showOpenId;

    private VideoInfoItem videoInfo;

    private CommonVideoView videoView;

    private PlaybackConfig dataSource;

    private CommonStatusView statusView;

    private UserProfileResponse userInfo;

    private RequestModel requestModel;

    /**
     * The full app package is checked first and the lite package second, each with its own scheme,
     * and both build a detail URI from awemeId. FLAG_ACTIVITY_NEW_TASK starts the target in its
     * own task. When neither app is installed, the user is prompted to install.
     */
    private View.OnClickListener openAwemeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (AppUtil.isAppInstalled(DouYinVideoActivity.this, "com.ss.android.ugc.aweme")) {
                Uri uri = Uri.parse("snssdk1128://aweme/detail/" + videoInfo.awemeId);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (AppUtil.isAppInstalled(DouYinVideoActivity.this, "com.ss.android.ugc.aweme.lite")) {
                Uri uri = Uri.parse("snssdk2329://aweme/detail/" + videoInfo.awemeId);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                AppInstallHelper.promptInstall(DouYinVideoActivity.this);
            }
        }

    };

    private boolean hasLaunched = false;

    /**
     * The pattern keeps exactly one fractional digit, so 12.3456 formats as "12.3".
     */
    private DecimalFormat countFormat = new DecimalFormat(".0");


    public String formatCount(long count) {
        // For example, 250000000 becomes 2.5f, which formats as "2.5亿". The division is done in
        // float, so very large counts may lose precision in the digit shown.
        if (count >= 100000000L) {
            StringBuilder sb = new StringBuilder();
            sb.append(countFormat.format((count / 100000000.0f)));
            sb.append("亿");
            return sb.toString();
        } else if (count >= 10000L) {
            StringBuilder sb = new StringBuilder();
            sb.append(countFormat.format((count / 10000.0f)));
            sb.append("w");
            return sb.toString();
        } else {
            // Zero and negative counts are both shown as "0"; counts from 1 to 9999 are shown as
            // plain integers.
            if (count <= 0) {
                return "0";
            } else {
                return count + "";
            }
        }
    }

    /**
     * Requires setContentView, videoView, userInfo and videoInfo to have been set first, which is
     * why onCreate calls it last. Every view is looked up through DynamicR resource ids.
     */
    private void initViews() {
        // finish activity
        ImageView backIv = (ImageView) findViewById(DynamicR.getResId("back_iv", "id"));
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView playIv = (ImageView) findViewById(DynamicR.getResId("play_iv", "id"));
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play overlay hides once playback is requested.
                videoView.getController().play();
                playIv.setVisibility(View.GONE);
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video toggles playback and keeps the play overlay visible only while
                // paused.
                if (videoView.getController().isPlaying()) {
                    playIv.setVisibility(View.VISIBLE);
                    videoView.getController().pauseVideo();
                } else {
                    playIv.setVisibility(View.GONE);
                    videoView.getController().play();
                }
            }
        });


        CircleImageView avatarIv = (CircleImageView) findViewById(DynamicR.getResId("video_right_avatar_civ", "id"));
        // The avatar gets a 2 dp border.
        avatarIv.setBoarder((int) DisplayUtils.dipToPx(this, 2.0F));

        // The avatar image is only loaded when the user info carries a non-empty avatar value.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            ImageUtils.loadImage(DouYinVideoActivity.this, new LoadImageOptions(userInfo.avatar, avatarIv));
        }

        avatarIv.setOnClickListener(openAwemeListener);

        ImageView likeIv = (ImageView) findViewById(DynamicR.getResId("video_right_home_like_iv", "id"));
        likeIv.setOnClickListener(openAwemeListener);

        TextView likeCountTv = (TextView) findViewById(DynamicR.getResId("video_right_home_like_count_tv", "id"));
        likeCountTv.setText((videoInfo != null) ? formatCount(videoInfo.diggCount) : "0");

        ImageView commentIv = (ImageView) findViewById(DynamicR.getResId("video_right_comment_iv", "id"));
        commentIv.setOnClickListener(openAwemeListener);
        TextView commentcountTv = (TextView) findViewById(DynamicR.getResId("video_right_comment_count_tv", "id"));
        commentcountTv.setText((videoInfo != null) ? formatCount(videoInfo.commentCount) : "0");

        ImageView shareIv = (ImageView) findViewById(DynamicR.getResId("video_right_share_iv", "id"));
        shareIv.setOnClickListener(openAwemeListener);

        ImageView moreIv = (ImageView) findViewById(DynamicR.getResId("video_right_more_iv", "id"));
        moreIv.setOnClickListener(openAwemeListener);

        TextView nickNameTv = (TextView) findViewById(DynamicR.getResId("user_nick_name_tv", "id"));
        // The same text shadow is used for the nickname, description and music title: 4 dp blur, 2
        // dp downward offset, translucent black.
        nickNameTv.setShadowLayer(DisplayUtils.dipToPx(this, 4.0F), 0, DisplayUtils.dipToPx(this, 2.0F), Color.parseColor("#26000000"));
        if (userInfo != null && !TextUtils.isEmpty(userInfo.nickName)) {
            nickNameTv.setText("@" + userInfo.nickName);
        } else {
            // The nickname view is hidden instead of showing an empty "@".
            nickNameTv.setVisibility(View.GONE);
        }

        TextView descTv = (TextView) findViewById(DynamicR.getResId("video_desc", "id"));
        descTv.setShadowLayer(DisplayUtils.dipToPx(this, 4.0F), 0, DisplayUtils.dipToPx(this, 2.0F), Color.parseColor("#26000000"));

        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.desc)) {
            descTv.setText(videoInfo.desc);
        } else {
            descTv.setVisibility(View.GONE);
        }

        TextView musicTitleTv = (TextView) findViewById(DynamicR.getResId("video_music_title_tv", "id"));
        musicTitleTv.setShadowLayer(DisplayUtils.dipToPx(this, 4.0F), 0, DisplayUtils.dipToPx(this, 2.0F), Color.parseColor("#26000000"));

        // This placeholder is shown when the item has no music or the music title is empty.
        String musicTitle = "无";
        if (videoInfo != null && videoInfo.music != null && !TextUtils.isEmpty(videoInfo.music.musicTitle)) {
            musicTitle = videoInfo.music.musicTitle;
        }
        musicTitleTv.setText(musicTitle);

        // The left info block opens the app as well.
        findViewById(DynamicR.getResId("video_left_info", "id")).setOnClickListener(openAwemeListener);


    }

    // start page
    public final static void start(Context context, final String showOpenId, final String hostOpenId, final VideoInfoItem data, int startPos) {
        // Map.get returns null for an id never opened, hence the null check. An id already marked
        // open makes this return without launching.
        Boolean hasOpen = openedShowIds.get(showOpenId);
        if (hasOpen != null && hasOpen) {
            LogUtils.d(TAG, "exist video showOpenId=" + showOpenId);
            return;
        }
        // The id is marked before launching, so a second quick call is rejected. If launching
        // throws, the mark is removed so a later attempt can succeed.
        openedShowIds.put(showOpenId, true);

        try {
            Intent intent = new Intent(context, DouYinVideoActivity.class);
            intent.putExtra(VIDEO_INFO_EXTRA, data);
            intent.putExtra(START_TIME_EXTRA, startPos);
            intent.putExtra(HOST_OPEN_ID_EXTRA, hostOpenId);
            intent.putExtra(SHOW_OPEN_ID_EXTRA, showOpenId);
            context.startActivity(intent);
        } catch (Exception e) {
            // 启动activity异常
            openedShowIds.remove(showOpenId);
            return;
        }
    }

    @Override
    public void finish() {
        super.finish();
        //关闭掉动画效果
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(DynamicR.getResId("open_profile_douyin_common_video_layout", "layout"));

        hostOpenId = getIntent().getStringExtra(HOST_OPEN_ID_EXTRA);
        showOpenId = getIntent().getStringExtra(SHOW_OPEN_ID_EXTRA);
        // The video item travels as a Serializable extra and may be absent.
        videoInfo = (VideoInfoItem) getIntent().getSerializableExtra(VIDEO_INFO_EXTRA);

        // If the manager has no model for this showOpenId and hostOpenId pair, one is built from
        // the two ids.
        requestModel = OpenProfileManager.getInstance().getRequestModel(showOpenId, hostOpenId);
        if (requestModel == null) {
            requestModel = new RequestModel.Builder()
                    .setHostOpenId(hostOpenId)
                    .setShowOpenId(showOpenId)
                    .build();
        }

        // A missing item is replaced by an empty one whose awemeId is the current time in
        // milliseconds. This keeps the deep link and the manager's register and unregister calls
        // working with a non-null id.
        if (videoInfo == null) {
            videoInfo = new VideoInfoItem();
            videoInfo.awemeId = "" + System.currentTimeMillis();
        }

        // The user info may be null; initViews checks for that before using it.
        userInfo = OpenProfileManager.getInstance().getCallback(showOpenId, hostOpenId);

        statusView = (CommonStatusView) findViewById(DynamicR.getResId("loading_clv", "id"));
        CommonStatusView.Builder builder = CommonStatusView.Builder.createDefaultBuilder(this).useDefaultLoadingView();
        statusView.setBuilder(builder);
        // Loading stays visible until the state listener reports the prepared state.
        statusView.showLoading();

        videoView = (CommonVideoView) findViewById(DynamicR.getResId("video_media_view", "id"));

        dataSource = new PlaybackConfig();
        // Only the first URL is used. With no URLs, no data source is set, so nothing plays and
        // the loading view stays.
        if (videoInfo != null && videoInfo.videoUrls != null && videoInfo.videoUrls.size() > 0) {
            String videoUrl = videoInfo.videoUrls.get(0);
            dataSource.url = videoUrl;
            dataSource.autoPlay = true;
            videoView.setDataSource(dataSource);
        }

        videoView.getController().setStateListener(new PlayControlListener() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayStateChanged(int state) {
                // Per their log text, state 3 is prepared and clears the loading view, and state 2
                // is preparing and shows it again. The other states are only logged.
                switch (state) {
                    case -1:
                        LogUtils.d(TAG, " VideoConstant.PlayState.STATE_ERROR");
                        break;

                    case 4:
                        LogUtils.d(TAG, " VideoConstant.PlayState.STATE_PLAYING");
                        break;

                    case 6:
                        LogUtils.d(TAG, " VideoConstant.PlayState.STATE_STOP");
                        break;

                    case 3:
                        LogUtils.d(TAG, " VideoConstant.PlayState.STATE_PREPARED");
                        statusView.reset();
                        break;

                    case 5:
                        LogUtils.d(TAG, " VideoConstant.PlayState.STATE_PAUSED");
                        break;

                    case 2:
                        LogUtils.d(TAG, " VideoConstant.PlayState.STATE_PREPARING");
                        statusView.showLoading();
                        break;

                    case 7:
                        LogUtils.d(TAG, " VideoConstant.PlayState.STATE_COMPLETED");
                        break;
                }
            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onBufferingChanged() {

            }

            @Override
            public void onPlayError() {
            }

            @Override
            public void onPlayCompleted() {

            }

            @Override
            public void onProgressUpdate(int curPos) {
            }

        });

        // Runs after videoView, userInfo and videoInfo are set, since the listeners and texts read
        // them.
        initViews();
        // Registers this activity with the manager under showOpenId and awemeId; onDestroy removes
        // it with the same pair.
        OpenProfileManager.getInstance().putGroupActivity(this, showOpenId, videoInfo.awemeId);
    }

    @Override
    protected void onDestroy() {
        // Frees the id so start() can open it again.
        openedShowIds.remove(showOpenId);
        super.onDestroy();
        // The player is released only after the activity's own teardown.
        videoView.release();
        OpenProfileManager.getInstance().removeGroupActivity(showOpenId, videoInfo.awemeId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers the playback state and pauses while the activity is in the background.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback after a short delay if it was playing when paused.
        videoView.resume();
    }

}
