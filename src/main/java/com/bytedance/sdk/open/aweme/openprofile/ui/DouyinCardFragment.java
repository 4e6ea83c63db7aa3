/*
 * Renders a profile card from a RequestModel and a UserProfileResponse that are both handed in
 * through the constructor. onCreate checks the screen height to pick a small or regular layout,
 * and onViewCreated then fills in the avatar, name, tags and counts. The middle area shows one of
 * three things: a privacy notice, up to six video covers, or an empty-content notice. Buttons
 * depend on isHost: visitors get profile and chat buttons that open a confirmation dialog leading
 * to a deep link or the app store, while the host gets a manager button that saves the chosen show
 * mode when its dialog closes. Tapping a cover reloads that single video through ProfileDataLoader
 * and posts the result to a main-thread Handler, which either plays the video or shows a message.
 */
package com.bytedance.sdk.open.aweme.openprofile.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.commonbase.ImageUtils;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;
import com.bytedance.sdk.open.aweme.openprofile.ProfileMessages;
import com.bytedance.sdk.open.aweme.openprofile.DisplayUtils;
import com.bytedance.sdk.open.aweme.openprofile.ProfileCardEvents;
import com.bytedance.sdk.open.aweme.openprofile.UserProfileResponse;
import com.bytedance.sdk.open.aweme.openprofile.ProfileShowModeStore;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.openprofile.VideoInfoItem;
import com.bytedance.sdk.open.aweme.openprofile.settings.ProfileSettings;
import com.bytedance.sdk.open.aweme.openprofile.ui.base.CircleImageView;
import com.bytedance.sdk.open.aweme.openprofile.ui.base.RoundCornerImageView;
import com.bytedance.sdk.open.aweme.openprofile.ui.video.DouYinVideoActivity;
import com.bytedance.sdk.open.aweme.openprofile.ProfileDataLoader;
import com.bytedance.sdk.open.aweme.openprofile.AppInstallHelper;
import com.bytedance.sdk.open.aweme.ui.OpenCustomDialog;
import com.bytedance.sdk.open.aweme.utils.NoDoubleClickUtils;
import com.bytedance.sdk.open.aweme.utils.ThreadUtils;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.JumpUtils;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;

import jaldalix.android.support.annotation.NonNull;
import jaldalix.android.support.constraint.ConstraintLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Card data and request are taken through the constructor rather than an arguments Bundle, which
 * is why the fragment-constructor lint check is suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class DouyinCardFragment extends Fragment {
    private static final String TAG = "DouyinCardFragment";
    // 统一的数据
    private UserProfileResponse cardData;
    private RequestModel requestModel;
    /**
     * Created on the main looper, so loader callbacks that arrive on other threads can be posted
     * back to touch views.
     */
    private Handler handler;

    /**
     * Copied from requestModel.isHost at construction; it decides between the host and visitor
     * button sets and chooses the privacy description text.
     */
    private boolean isHost = false;
    /**
     * Must be set in onCreate before onCreateView, which picks the layout from it, and before
     * onViewCreated, which picks tag rendering from it.
     */
    private boolean isSmallScreen = false;
    private boolean isLoading = false;
    /**
     * One fractional digit after scaling; with the default HALF_EVEN rounding, 1.2345 formats as
     * "1.2".
     */
    private DecimalFormat countFormat = new DecimalFormat(".0");
    private ProfileDataLoader videoFetcher;
    /**
     * These three views are assigned in onViewCreated; the posted overlap check and onStart read
     * them afterwards.
     */
    private LinearLayout operationLayout;
    private Button followButton;
    private LinearLayout cardContainer;

    @SuppressLint("ValidFragment")
    public DouyinCardFragment(RequestModel requestModel, UserProfileResponse cardData) {
        this.requestModel = requestModel;
        this.cardData = cardData;
        // The Handler is bound to the main looper no matter which thread builds the fragment.
        handler = new Handler(Looper.getMainLooper());
        isHost = requestModel.isHost;
        videoFetcher = new ProfileDataLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The threshold compares raw pixel height with 720 dp converted to pixels. At density 2.0
        // that is 1440 px, so a 1280 px tall screen counts as small.
        super.onCreate(savedInstanceState);
        // 小于 720 的屏幕视为小屏幕
        isSmallScreen = getResources().getDisplayMetrics().heightPixels < (int) DisplayUtils.dip2px(getActivity(), 720);
    }

    /**
     * Values of at least 100000000 are scaled and given the 亿 suffix, values of at least 10000 get
     * the w suffix, zero and negatives become "0", and anything else prints as is. For example,
     * 123456789 gives "1.2亿", 12345 gives "1.2w", and 99999 rounds up to "10.0w".
     */
    public String formatCount(long count) {
        if (count >= 100000000L) {
            return countFormat.format(count / 100000000F) + "亿";
        } else if (count >= 10000L) {
            return countFormat.format(count / 10000F) + "w";
        } else if (count <= 0) {
            return "0";
        }
        return count + "";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts are looked up by name at runtime through DynamicR. The small one has to
        // contain user_tag_layout, and the regular one the separate gender, city and school views
        // used below.
        return inflater.inflate(DynamicR.getResId(isSmallScreen ?
                "open_profile_douyin_card_common_small_style" : "open_profile_douyin_card_common_style", "layout"), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated has already assigned followButton by the time onStart runs, so visitors
        // get the chat label reapplied each time the fragment starts.
        if (!isHost) {
            String text = getActivity().getString(DynamicR.getResId("open_profile_app_open_douyin_im", "string"));
            followButton.setText(text);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 用户头像
        CircleImageView userAvatarIv = view.findViewById(DynamicR.getResId("user_avatar_civ", "id"));
        // The avatar URL is loaded into the circular view asynchronously through ImageUtils.
        LoadImageOptions loadImageOptions = new LoadImageOptions(cardData.avatar, userAvatarIv);
        ImageUtils.loadImage(getActivity(), loadImageOptions);
        // Kept in a field so the posted overlap check can measure the card once layout is done.
        cardContainer = view.findViewById(DynamicR.getResId("card_container_ll", "id"));
        // 用户昵称
        TextView userNameTv = view.findViewById(DynamicR.getResId("user_nick_name", "id"));
        userNameTv.setText(cardData.nickName);

        // Location wins, with province prepended using "·" when present, so province "A" and
        // location "B" give "A·B". Without a location it falls back to country and otherwise stays
        // null. A province on its own is never shown.
        String cityStr = null;
        if (!TextUtils.isEmpty(cardData.location)) {
            if (!TextUtils.isEmpty(cardData.province)) {
                cityStr = cardData.province + "·" + cardData.location;
            } else {
                cityStr = cardData.location;
            }
        } else if (!TextUtils.isEmpty(cardData.country)) {
            cityStr = cardData.country;
        }

        if (isSmallScreen) {
            // On small screens, one tag layout shows gender, age, city and
            // school. On larger screens each of these has its own view below.
            UserTagLayout userTagLayout = view.findViewById(DynamicR.getResId("user_tag_layout", "id"));
            // cityStr and school may be null or empty here; the tag layout gets them unchanged.
            userTagLayout.updateTags(cardData.gender, cardData.age, cityStr, cardData.school);
        } else {
            // 性别年龄
            LinearLayout genderAgeLl = view.findViewById(DynamicR.getResId("gender_age_ll", "id"));
            // The age is shown only when it is zero or more. The row is then hidden anyway unless
            // gender is 1 (male icon) or 2 (female icon), so a known age with any other gender
            // value is not displayed.
            if (cardData.age > -1) {
                genderAgeLl.setVisibility(View.VISIBLE);
                TextView ageTv = view.findViewById(DynamicR.getResId("user_age_tv", "id"));
                ageTv.setText(cardData.age + "");
                ImageView genderIv = view.findViewById(DynamicR.getResId("user_gender_iv", "id"));
                switch (cardData.gender) {
                    case 1:
                        genderIv.setImageResource(DynamicR.getResId("open_profile_app_common_male_icon", "drawable"));
                        break;
                    case 2:
                        genderIv.setImageResource(DynamicR.getResId("open_profile_app_common_female_icon", "drawable"));
                        break;
                    default:
                        genderAgeLl.setVisibility(View.GONE);
                        break;
                }
            } else {
                genderAgeLl.setVisibility(View.GONE);
            }

            // 所在城市
            TextView cityTv = view.findViewById(DynamicR.getResId("user_city_tv", "id"));
            // The city view is made visible only when there is text; otherwise it keeps whatever
            // visibility the layout declares.
            if (!TextUtils.isEmpty(cityStr)) {
                cityTv.setText(cityStr);
                cityTv.setVisibility(View.VISIBLE);
            }

            // 学校信息
            if (!TextUtils.isEmpty(cardData.school)) {
                TextView schoolTv = view.findViewById(DynamicR.getResId("user_school_tv", "id"));
                schoolTv.setText(cardData.school);
                schoolTv.setVisibility(View.VISIBLE);
            }
        }

        // 点赞
        TextView likeCountTv = view.findViewById(DynamicR.getResId("home_likes_tv", "id"));
        // Likes and fans both pass through formatCount, so large totals show scaled with a suffix.
        likeCountTv.setText(formatCount(cardData.videoDiggCount));
        // 粉丝数
        TextView fanCountTv = view.findViewById(DynamicR.getResId("user_fans_tv", "id"));
        fanCountTv.setText(formatCount(cardData.fanCount));
        // A private account takes priority: the privacy notice is shown even if valid videos
        // exist. Only when the account is public does the filtered video list decide between the
        // grid and the empty notice.
        final boolean isSecret = cardData.isSecret;
        final List<VideoInfoItem> videoInfoItems = getValidVideos();
        final boolean isNoContent = videoInfoItems.isEmpty();
        LinearLayout specialCaseLl = view.findViewById(DynamicR.getResId("middle_special_case_ll", "id"));
        GridLayout videosGl = view.findViewById(DynamicR.getResId("videos_gl", "id"));
        if (isSecret) {
            ImageView specialIv = view.findViewById(DynamicR.getResId("special_iv", "id"));
            specialIv.setImageDrawable(getActivity().getResources().getDrawable(DynamicR.getResId("open_profile_app_common_privacy_icon", "drawable")));
            TextView contentTv = view.findViewById(DynamicR.getResId("content_tv", "id"));
            // The integer overload of setText resolves the string resource id that DynamicR
            // returns.
            contentTv.setText(DynamicR.getResId("open_profile_app_privacy_account", "string"));
            TextView descriptionTv = view.findViewById(DynamicR.getResId("description_tv", "id"));
            // Host and visitor see different privacy explanations for the same private account.
            final String desStr = isHost ? "open_profile_host_privacy_description" : "open_profile_objective_privacy_description";
            descriptionTv.setText(DynamicR.getResId(desStr, "string"));
            specialCaseLl.setVisibility(View.VISIBLE);
            videosGl.setVisibility(View.GONE);
        } else if (!isNoContent) {
            // 非公开账号
            // 最多展示 6 个视频
            specialCaseLl.setVisibility(View.GONE);
            videosGl.setVisibility(View.VISIBLE);
            // Three columns and at most six items give at most two rows, which the margin and
            // corner logic below relies on.
            videosGl.setColumnCount(3);
            int expectCount = 6;
            // The 8 dp value is only used as the radius for the outer corners of the grid.
            final int rectangle = (int) DisplayUtils.dip2px(getActivity(), 8);
            final int videoCount = Math.min(expectCount, videoInfoItems.size());
            for (int i = 0; i < videoCount; i++) {
                final VideoInfoItem item = videoInfoItems.get(i);
                // The cell is inflated with no parent, so its size and margins come only from the
                // GridLayout params passed to addView.
                FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(DynamicR.getResId("open_profile_douyin_card_video_layout", "layout"), null);
                TextView videoLikeCountTv = layout.findViewById(DynamicR.getResId("video_home_like_tv", "id"));
                videoLikeCountTv.setText(formatCount(item.diggCount));
                RoundCornerImageView videoCoverMask = layout.findViewById(DynamicR.getResId("video_cover_mask", "id"));
                RoundCornerImageView videoCoverCiv = layout.findViewById(DynamicR.getResId("video_cover_civ", "id"));
                videoCoverCiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The repeated-tap guard is checked against the fragment's root view, not
                        // the tapped cover.
                        if (NoDoubleClickUtils.isDoubleClick(view)) {
                            return;
                        }
                        openVideo(item);
                    }
                });
                // getValidVideos has already dropped items with null or empty coverUrls, so index
                // 0 is present.
                String picUrl = item.coverUrls.get(0);
                LoadImageOptions imageOptions = new LoadImageOptions(picUrl, videoCoverCiv);
                imageOptions.isFitXY = true;
                ImageUtils.loadImage(getActivity(), imageOptions);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Every cell is a fixed 103 by 139 dp, whatever the screen width.
                params.width = (int) DisplayUtils.dip2px(getActivity(), 103);
                params.height = (int) DisplayUtils.dip2px(getActivity(), 139);
                videoCoverCiv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Cells after the first column get a 2 dp left gap, and cells after the first row
                // a 2 dp top gap. Item 4 sits in column 1 of row 1, so it gets both.
                if (i % 3 != 0) {
                    // 向右紧密排列
                    params.leftMargin = (int) DisplayUtils.dip2px(getActivity(), 2);
                }
                if (i > 2) {
                    // 向下紧密排列
                    params.topMargin = (int) DisplayUtils.dip2px(getActivity(), 2);
                }
                // Only the grid's outer corners are rounded, based on where this item sits among
                // videoCount items.
                applyCornerRadius(i, videoCount, 3, rectangle, videoCoverCiv, videoCoverMask);
                videosGl.addView(layout, params);
            }
        } else {
            // 没有发布任何内容
            ImageView specialIv = view.findViewById(DynamicR.getResId("special_iv", "id"));
            specialIv.setImageDrawable(getActivity().getResources().getDrawable(DynamicR.getResId("open_profile_app_common_not_content_icon", "drawable")));
            TextView contentTv = view.findViewById(DynamicR.getResId("content_tv", "id"));
            contentTv.setText(DynamicR.getResId("open_profile_app_no_content", "string"));
            TextView descriptionTv = view.findViewById(DynamicR.getResId("description_tv", "id"));
            descriptionTv.setText(DynamicR.getResId("open_profile_app_no_content_description", "string"));
            specialCaseLl.setVisibility(View.VISIBLE);
            videosGl.setVisibility(View.GONE);
        }

        // The operation area is kept in a field for the deferred overlap check below.
        operationLayout = view.findViewById(DynamicR.getResId("operation_ll", "id"));
        // 前往抖音主页
        Button jumpBtn = operationLayout.findViewById(DynamicR.getResId("jump_profile_bt", "id"));
        // 聊天
        followButton = operationLayout.findViewById(DynamicR.getResId("follow_bt", "id"));
        // 管理页
        Button managerButton = operationLayout.findViewById(DynamicR.getResId("manager_bt", "id"));

        // 调整按钮的位置
        operationLayout.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs after layout, so Y positions and heights are measured. The
                // null check returns early if either field is still unset.
                if (operationLayout == null || cardContainer == null) {
                    return;
                }
                // cardBottomY holds the card's top Y; adding the height gives its bottom edge,
                // which is compared with the top of the operation area.
                final float operationTopY = operationLayout.getY();
                final float cardBottomY = cardContainer.getY();
                final int cardHeight = cardContainer.getHeight();
                if (cardHeight + cardBottomY > operationTopY) {
                    // 出现了冲突
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) operationLayout.getLayoutParams();
                    int margin = layoutParams.bottomMargin;
                    // Overlap in pixels after truncating the float positions. The bottom margin is
                    // reduced by this overlap and then halved. Example: margin 100, card top 50,
                    // height 600, operations top 620 gives an overlap of 30, then 70, then 35. A
                    // result of zero or less leaves the margin unchanged.
                    int moveY = cardHeight + (int) cardBottomY - (int) operationTopY;
                    int newBottomMargin = margin - moveY;
                    newBottomMargin = newBottomMargin / 2;
                    if (newBottomMargin > 0) {
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, newBottomMargin);
                        operationLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // Visitor branch: the profile and chat buttons are shown and the manager button is hidden.
        // The chat label is set here as well as in onStart.
        if (!isHost) {
            operationLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);
            managerButton.setVisibility(View.GONE);
            String text = getActivity().getString(DynamicR.getResId("open_profile_app_open_douyin_im", "string"));
            followButton.setText(text);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both visitor buttons log an event and then open the same dialog; the code 2
                    // here means chat and the code 1 below means profile, and showJumpDialog
                    // switches on it.
                    ProfileCardEvents.INSTANCE.logSayHi(cardData.clientName, requestModel.hostOpenId, requestModel.showCardOpenId);
                    showJumpDialog(cardData.clientName, 2);
                }
            });
            jumpBtn.setVisibility(View.VISIBLE);
            jumpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileCardEvents.INSTANCE.logClickGoDouyin(cardData.clientName, requestModel.hostOpenId, requestModel.showCardOpenId);
                    showJumpDialog(cardData.clientName, 1);
                }
            });
        } else {
            // Host branch: the visitor buttons are hidden and the manager button appears only when
            // the remote config flag equals 1. The click listener is attached either way.
            operationLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            jumpBtn.setVisibility(View.GONE);
            if (ProfileSettings.getProfileConfig().getShowManagerButton() == 1) {
                // 管理按钮开关
                managerButton.setVisibility(View.VISIBLE);
            }
            managerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileCardEvents.INSTANCE.logManageVideoClick(cardData.clientName, requestModel.hostOpenId);
                    // The dialog starts from the card's current show type and custom-video state.
                    ShowModeDialog dialog = new ShowModeDialog(getActivity(), requestModel, cardData.showType, cardData.hasSetCustomVideo, cardData.customVideoCount, cardData.clientName);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // The mode selected in the dialog is stored against hostOpenId
                            // whenever the dialog is dismissed, even if it did not change.
                            ProfileShowModeStore.Companion.getInstance().setShowMode(requestModel.hostOpenId, dialog.getCurrentShowMode(), false);
                        }
                    });
                    // The dialog is shown only while the hosting activity exists and is not
                    // finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Returns a new list in the original order, skipping null items and any item whose video or
     * cover URL list is null or empty. A null or empty videos field gives an empty list, which the
     * caller treats as no content.
     */
    private List<VideoInfoItem> getValidVideos() {
        List<VideoInfoItem> validVideos = new ArrayList<>();
        if (cardData.videos != null && !cardData.videos.isEmpty()) {
            for (VideoInfoItem item : cardData.videos) {
                if (item == null || item.videoUrls == null || item.videoUrls.isEmpty() || item.coverUrls == null || item.coverUrls.isEmpty()) {
                    continue;
                }
                validVideos.add(item);
            }
        }

        return validVideos;
    }

    // 只给网格外侧的角设置圆角
    private void applyCornerRadius(int position, int totalNum, int columnCount, int radius, RoundCornerImageView videoCoverCiv, RoundCornerImageView videoCoverMask) {
        final boolean isFirstRow = position < columnCount;
        // 下方没有其它视频
        final boolean isLastRow = position + columnCount > totalNum - 1;
        final boolean isFirstColumn = position % columnCount == 0;
        final boolean isLastColumn = (position + 1) % columnCount == 0 || (position + 1) >= totalNum;

        if (isFirstRow && isFirstColumn) {
            videoCoverCiv.setLeftTopRadius(radius);
        }
        if (isLastRow && isFirstColumn) {
            videoCoverCiv.setLeftBottomRadius(radius);
            videoCoverMask.setLeftBottomRadius(radius);
        }
        if (isFirstRow && isLastColumn) {
            videoCoverCiv.setRightTopRadius(radius);
        }
        if (isLastRow && isLastColumn) {
            videoCoverCiv.setRightBottomRadius(radius);
            videoCoverMask.setRightBottomRadius(radius);
        }
    }

    /**
     * One video id is handed to ThreadUtils.summit for loading; both loader callbacks post back
     * through the main-thread handler before touching the activity.
     */
    private void openVideo(final VideoInfoItem videoInfo) {
        ThreadUtils.summit(new Runnable() {
            @Override
            public void run() {
                videoFetcher.loadVideos(getActivity(), requestModel, Arrays.asList(videoInfo.awemeId), false, new ProfileDataLoader.FetchCallback() {
                    @Override
                    public void onSuccess(@NonNull final List<? extends VideoInfoItem> result, @NonNull final JSONObject errObj) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first returned item whose id matches the tapped one is
                                // logged as personal or others and opened at index 0. If nothing
                                // matches, the message stored in errObj under that id is shown;
                                // optString gives an empty string when the key is missing.
                                boolean videoAvailable = false;
                                for (VideoInfoItem item : result) {
                                    if (TextUtils.equals(item.awemeId, videoInfo.awemeId)) {
                                        videoAvailable = true;
                                        // 可播放的视频
                                        ProfileCardEvents.INSTANCE.logVideoPlay(cardData.clientName, requestModel.hostOpenId, requestModel.showCardOpenId, requestModel.isHost ? "personal" : "others", item.awemeId);
                                        DouYinVideoActivity.start(getActivity(), requestModel.showCardOpenId, requestModel.hostOpenId, item, 0);
                                        break;
                                    }
                                }
                                if (!videoAvailable) {
                                    // 不可播放的视频
                                    String msg = errObj.optString(videoInfo.awemeId);
                                    ProfileMessages.showMessage(getActivity(), msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(final int errCode, @NonNull final String errMsg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = errMsg;
                                // Error code 20001 is replaced with a generic unknown-error text;
                                // every other code shows the loader's message unchanged.
                                if (errCode == 20001) {
                                    msg = "未知错误";
                                }
                                ProfileMessages.showMessage(getActivity(), msg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * operProfile 1 means the profile page and 2 means the chat page; any other value reaches the
     * default branch and only shows a toast.
     */
    private void showJumpDialog(final String name, final int operProfile) {
        final DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(getActivity());
        // Without an API instance the user gets a failure toast and the request callback, if set,
        // receives code 20004; no dialog is built.
        if (douYinOpenApi == null) {
            // lib 没有初始化
            Toast.makeText(getActivity(), "跳转失败", Toast.LENGTH_SHORT).show();
            if (requestModel.callback != null) {
                requestModel.callback.onFail(requestModel, 20004, "not init open sdk");
            }
            return;
        }

        // Install state is read once while the dialog is built. Both the message and the positive
        // action use this value even if the app is installed or removed while the dialog is open.
        final boolean isAppInstalled = douYinOpenApi.isAppInstalled();

        String confirmText = getActivity().getResources().getString(DynamicR.getResId("open_profile_custom_confirm", "string"));
        String cancelText = getActivity().getResources().getString(DynamicR.getResId("open_profile_custom_cancel", "string"));
        String contentText = isAppInstalled ? getActivity().getResources().getString(DynamicR.getResId("open_profile_custom_open_aweme_content", "string"), name)
                : getActivity().getResources().getString(DynamicR.getResId("open_profile_custom_open_app_store", "string"), name);
        OpenCustomDialog dialog = new OpenCustomDialog.Builder(getActivity())
                .setMessage(contentText)
                .setPositiveText(confirmText)
                .setNegativeText(cancelText)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // When installed, each jump first checks that the app supports the
                        // matching ability (1 or 2). If it does not, a toast is shown and the
                        // callback gets 20007 for profile or 20006 for chat. When not installed,
                        // the app store is opened instead.
                        if (isAppInstalled) {
                            switch (operProfile) {
                                case 1:
                                    // 前往抖音主页
                                    if (douYinOpenApi.isSupportCommonAbility(1)) {
                                        // 前往抖音主页
                                        JumpUtils.jumpToDouyinProfile(getActivity(), requestModel.hostOpenId, requestModel.showCardOpenId, "others_profile_card_viewmore", ProfileEntryActivity.class.getCanonicalName());
                                    } else {
                                        Toast.makeText(getActivity(), "当前抖音版本过低，请将抖音更新到最新版本", Toast.LENGTH_SHORT).show();
                                        if (requestModel.callback != null) {
                                            requestModel.callback.onFail(requestModel, 20007, "当前抖音版本不支持跳转个人页");
                                        }
                                    }
                                    break;
                                case 2:
                                    // 前往抖音私信
                                    if (douYinOpenApi.isSupportCommonAbility(2)) {
                                        // 前往抖音私信
                                        JumpUtils.jumpToDouyinIM(getActivity(), requestModel.hostOpenId, requestModel.showCardOpenId, "others_profile_card_sayhi", ProfileEntryActivity.class.getCanonicalName());
                                    } else {
                                        Toast.makeText(getActivity(), "当前抖音版本过低，请将抖音更新到最新版本", Toast.LENGTH_SHORT).show();
                                        if (requestModel.callback != null) {
                                            requestModel.callback.onFail(requestModel, 20006, "当前抖音版本不支持跳转会话页");
                                        }
                                    }
                                    break;
                                default:
                                    Toast.makeText(getActivity(), "不支持的跳转方式", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            AppInstallHelper.openAppStore(getActivity());
                        }

                    }
                }).create();
        // As with the manager dialog, nothing is shown if the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }
}
