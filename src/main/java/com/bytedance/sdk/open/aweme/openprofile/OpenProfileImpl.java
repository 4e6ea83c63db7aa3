/*
 * Public entry point of the open profile card: a lazily created singleton whose methods check a
 * RequestModel, then either call OpenProfileManager directly (show, hide, control, close) or wrap
 * the network work in a Runnable given to ThreadUtils.summit, which uses the shared
 * ProfileDataLoader (follow, fetch card data, switch show mode, play video). fetchCardModel must
 * run before playVideo, because it stores the card's video list in OpenProfileManager under
 * showCardOpenId, and playVideo searches that list. Most methods report bad input synchronously
 * before queuing anything, with 20002 for bad parameters and 20003 for an unsupported card type.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.helper.OpenEventHelper;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi;
import com.bytedance.sdk.open.aweme.openprofile.api.ProfileCallback;
import com.bytedance.sdk.open.aweme.openprofile.api.VideoStateListener;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.GamePlayVideoModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenBaseInfo;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenProfileModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenVideoInfo;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.openprofile.settings.ProfileSettings;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.bytedance.sdk.open.aweme.utils.ThreadUtils;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;

import java.util.ArrayList;
import java.util.List;

public class OpenProfileImpl {
    private static final String TAG = "open_profile_OpenProfileImpl";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OpenProfileImpl instance = null;
    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static OpenProfileImpl getInstance() {
        if (instance == null) {
            synchronized (OpenProfileImpl.class) {
                if (instance == null) {
                    instance = new OpenProfileImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private so LoadVideoListTask can call fetchVideoList through its owner; one loader
     * serves every request made through this singleton.
     */
    ProfileDataLoader requester = new ProfileDataLoader();
    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private OpenProfileImpl() {
    }

    /**
     * 关注用户
     */
    public void followUser(Context context, RequestModel model, ProfileCallback<Boolean> callback) {
        // Recorded before any check, so calls rejected below are also reported through
        // mobApiInvoke.
        OpenEventHelper.mobApiInvoke("followUser");
        if (context == null) {
            if (callback != null) {
                callback.onFail(20002, "context is null");
            }
            return;
        }

        if (!isValidRequest(model)) {
            if (callback != null) {
                callback.onFail(20002, "param error");
            }
            return;
        }

        // Following is accepted only for the two MLBB game styles; BASE fails here with 20003.
        if (!(model.cardType == CardType.MLBB_GAME_A || model.cardType == CardType.MLBB_GAME_B)) {
            if (callback != null) {
                callback.onFail(20003, "card type error");
            }
            return;
        }
        // The shown card's user and the host must differ; equal ids fail with 20002 before any
        // request is made.
        if (TextUtils.equals(model.showCardOpenId, model.hostOpenId)) {
            if (callback != null) {
                callback.onFail(20002, "showCardOpenId can't equal hostOpenId");
            }
            return;
        }

        // The follow request is queued only after every check has passed; its listener just
        // forwards the result to the optional callback.
        ThreadUtils.summit(new Runnable() {
            @Override
            public void run() {
                requester.followUser(context, model, false, new ProfileDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (callback != null) {
                            callback.onSuccess(value);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg);
                        }
                    }
                });
            }
        });
    }


    /**
     * 开启个人资料卡片
     */
    public boolean showDouYinCard(Context context, RequestModel model) {
        OpenEventHelper.mobApiInvoke("showDouYinCard");
        if (context == null) {
            LogUtils.w(TAG, "context == null");
            return false;
        }
        if (!isValidRequest(model)) {
            // isValidRequest also fails when model is null, so model and its callback are both
            // checked before the failure is reported.
            if(model != null && model.callback != null) {
                model.callback.onFail(model, 20002,"error param");
            }
            LogUtils.w(TAG, "error param");
            return false;
        }

        CardType cardType = model.cardType;
        // Only BASE cards open here; the MLBB styles go through fetchCardModel, followUser and
        // switchCardShowMode instead.
        if (cardType != CardType.BASE) {
            LogUtils.w(TAG, "card type error");
            if (model.callback != null) {
                model.callback.onFail(model, 20003, "card type error");
            }
            return false;
        }

        // The result is whatever openCard returns; no callback is invoked on success here.
        return OpenProfileManager.getInstance().openCard(context, model);

    }

    /**
     * 控制视频播放
     */
    public void controlVideo(String videoIndex, OpenProfileApi.VideoCmd cmd) {
        OpenEventHelper.mobApiInvoke("controlVideo");
        // A null or empty index is dropped silently, with no callback and no return value to
        // report it.
        if (TextUtils.isEmpty(videoIndex)) {
            return;
        }
        OpenProfileManager.getInstance().handleVideoCommand(videoIndex, cmd);
    }

    /**
     * 获取个人资料卡片数据
     */
    public void fetchCardModel(Context context, RequestModel model, ProfileCallback<OpenProfileModel> callback) {
        OpenEventHelper.mobApiInvoke("fetchDouYinCardModel");
        if (context == null) {
            LogUtils.w(TAG, "fetchDouYinCardModel context == null");
            if (callback != null) {
                callback.onFail(20002, "context is null");
            }
            return;
        }

        if (!isValidRequest(model)) {
            LogUtils.w(TAG, "fetchDouYinCardModel error param");
            if (callback != null) {
                callback.onFail(20002,"param error");
            }
            return;
        }

        // from is set on the caller's own RequestModel object, so the value stays there after this
        // call returns.
        if (model.cardType == CardType.MLBB_GAME_A || model.cardType == CardType.MLBB_GAME_B) {
            model.from = 1;
        } else {
            LogUtils.w(TAG, "fetchDouYinCardModel card type error");
            if (callback != null) {
                callback.onFail(20003, "card type error");
            }
            return;
        }

        ThreadUtils.summit(new Runnable() {
            @Override
            public void run() {
                requester.fetchProfile(context, model, false, new ProfileDataListener<UserProfileResponse>() {
                    @Override
                    public void onSuccess(UserProfileResponse data) {

                        // A null response and a non-zero errCode both end in failure; only errCode
                        // 0 goes on to build a model.
                        if (data == null) {
                            LogUtils.w(TAG, "fetchDouYinCardModel data ==null");
                            if (callback != null) {
                                callback.onFail(20001,"model is empty");
                            }
                            return;

                        }

                        if (data.errCode != 0) {
                            LogUtils.w(TAG, "fetchDouYinCardModel  errCode=" + data.errCode);
                            if (callback != null) {
                                callback.onFail(data.errCode,data.errMsg);
                            }
                            return;
                        }
                        // Fields are copied one by one into the public OpenProfileModel and
                        // OpenBaseInfo types; response fields such as bio, secUid and the
                        // top-level coverUrls are not copied.
                        OpenProfileModel profileModel = new OpenProfileModel();
                        try {
                            profileModel.errCode = data.errCode;
                            profileModel.errMsg = data.errMsg;
                            profileModel.subErrCode = data.subErrCode;
                            profileModel.subErrMsg = data.subErrMsg;
                            OpenBaseInfo baseInfo = new OpenBaseInfo();
                            profileModel.baseInfo = baseInfo;
                            baseInfo.nickName = data.nickName;
                            baseInfo.avatar = data.avatar;
                            baseInfo.location = data.location;
                            baseInfo.city = data.city;
                            baseInfo.province = data.province;
                            baseInfo.country = data.country;
                            baseInfo.clientName = data.clientName;
                            baseInfo.fanCount = data.fanCount;
                            baseInfo.videoDiggCount = data.videoDiggCount;
                            baseInfo.gender = data.gender;
                            baseInfo.isSecret = data.isSecret;
                            baseInfo.school = data.school;
                            baseInfo.birthday = data.birthday;
                            baseInfo.hasSetCustomVideo = data.hasSetCustomVideo;
                            baseInfo.showType = data.showType;
                            baseInfo.customVideoCount = data.customVideoCount;
                            baseInfo.followTarget = data.followTarget;

                            baseInfo.authFollowStatus = data.authFollowStatus;
                            baseInfo.targetAuthFollowStatus = data.targetAuthFollowStatus;
                            ArrayList<VideoInfoItem> tmpVideoList = new ArrayList<>();
                            // When the response has no videos, openVideoInfos is never assigned,
                            // while tmpVideoList stays an empty list that is still stored below.
                            ArrayList<OpenVideoInfo> tmpOpenVideoList = null;
                            if (data.videos != null && !data.videos.isEmpty()) {
                                tmpOpenVideoList = new ArrayList<>();
                                profileModel.openVideoInfos = tmpOpenVideoList;

                                ProfileSettings.ProfileConfig config = ProfileSettings.getProfileConfig();
                                // The cap limits how many entries are read, not how many are kept:
                                // with 10 videos and a cap of 6, indexes 0 to 5 are read, and any
                                // of those without urls are then dropped, so fewer than 6 may
                                // remain.
                                int maxVideoCount = config.getMlbbMaxVideoCount();

                                for (int i = 0, size = Math.min(data.videos.size(), maxVideoCount);
                                     i < size; i++) {
                                    VideoInfoItem vi = data.videos.get(i);
                                    // A null entry inside the capped range is skipped but still
                                    // uses up one slot of the cap.
                                    if (vi != null) {
                                        OpenVideoInfo vii = new OpenVideoInfo();
                                        vii.isTop = vi.isTop;
                                        vii.collectCount = vi.collectCount;
                                        vii.diggCount = vi.diggCount;
                                        vii.commentCount = vi.commentCount;
                                        vii.videoWidth = vi.videoWidth;
                                        vii.videoHeight = vi.videoHeight;
                                        vii.coverUrlList = vi.coverUrls;

                                        // videos without a playable url are skipped
                                        if (vi.videoUrls == null || vi.videoUrls.isEmpty()) {
                                            continue;
                                        }
                                        vii.videoIndex = vi.videoIndex;

                                        // Both lists get the same videos in the same order, so a
                                        // videoIndex taken from openVideoInfos matches an entry of
                                        // the cached list that playVideo searches.
                                        tmpOpenVideoList.add(vii);
                                        tmpVideoList.add(vi);
                                    }
                                }
                            }

                            // Stored under showCardOpenId even when empty; playVideo, getAwemeId
                            // and LoadVideoListTask read this list back.
                            OpenProfileManager.getInstance().putVideoList(model.showCardOpenId, tmpVideoList);

                            // The viewer is logged as personal when isHost is set and as others
                            // otherwise.
                            ProfileCardEvents.instance.logShow(data.clientName, model.hostOpenId,
                                    model.showCardOpenId, model.isHost ? "personal" : "others");
                        } catch (Exception e) {
                            LogUtils.e(TAG, e);
                            if (callback != null) {
                                callback.onFail(20001, e.getMessage());
                            }
                            return;
                        }

                        // Success is reported only after the video list is stored, so a caller may
                        // call playVideo from onSuccess.
                        if (callback != null) {
                            callback.onSuccess(profileModel);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg);
                        }
                    }
                })
                ;
            }
        });


    }

    /**
     * 关闭个人资料卡片
     */
    public boolean hideDouYinCard(Context context, RequestModel model) {
        OpenEventHelper.mobApiInvoke("hideDouYinCard");
        if (context == null) {
            LogUtils.w(TAG, "context == null");
            return false;
        }

        if (!isValidRequest(model)) {
            if(model != null && model.callback != null) {
                model.callback.onFail(model, 20002,"error param");
            }
            LogUtils.w(TAG, "error param");
            return false;
        }

        CardType cardType = model.cardType;
        // Same rule as showDouYinCard: only BASE cards are closed here.
        if (cardType != CardType.BASE) {
            LogUtils.w(TAG, "card type error");
            if (model.callback != null) {
                model.callback.onFail(model,20003, "card type error");
            }
            return false;
        }
        return OpenProfileManager.getInstance().closeCard(context, model);

    }

    // card show style
    public void switchCardShowMode(Context context, RequestModel model, String newMode,
                                   ProfileCallback<Boolean> callback) {

        OpenEventHelper.mobApiInvoke("switchCardShowMode");

        // Here a null context is reported as param error, not as context is null like the other
        // methods.
        if (context == null) {
            if (callback != null) {
                callback.onFail(20002,"param error");
            }
            return;
        }
        if (!isValidRequest(model)) {
            if (callback != null) {
                callback.onFail(20002,"param error");
            }
            return;
        }

        // isValidRequest rejects NONE but lets a null cardType through, so null is caught here
        // with 20003.
        if (model.cardType == null) {
            if (callback != null) {
                callback.onFail(20003,"card type error");
            }
            return;
        }


        // The empty branch lets the two game styles go on to the request; every other type fails
        // with 20003.
        if (model.cardType == CardType.MLBB_GAME_A || model.cardType == CardType.MLBB_GAME_B) {
        } else {

            if (callback != null) {
                callback.onFail(20003, "card type error");
            }
            return;
        }
        ThreadUtils.summit(new Runnable() {
            @Override
            public void run() {
                requester.switchShowMode(context, model, newMode, false,
                        new ProfileDataListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg );
                        }
                    }
                }
                );
            }
        });
    }

    /**
     * Passes the flag straight to DouYinOpenApiFactory.setBoe; this class keeps no copy of it.
     */
    public void setBoeEnabled(boolean enabled) {
        DouYinOpenApiFactory.setBoe(enabled);
    }

    public boolean playVideo(Activity from, RequestModel model,
                             GamePlayVideoModel videoModel,
                             VideoStateListener listener) {
        OpenEventHelper.mobApiInvoke("playVideo");
        // The video model is checked first, so its error carries an empty index, while every later
        // error carries the requested index.
        if (videoModel == null || TextUtils.isEmpty(videoModel.videoIndex)) {
            if (listener != null) {
                listener.onError("", 20002, "GamePlayVideoModel param error");
            }
            return false;
        }


        String videoIndex = videoModel.videoIndex;

        if (!isValidRequest(model)) {
            if (listener != null) {
                listener.onError(videoIndex, 20002, "request model param error");
            }
            return false;
        }

        // A null list means nothing has been stored for this card yet; an empty list falls through
        // the loop and fails with the same 21002.
        List<VideoInfoItem> vis = OpenProfileManager.getInstance().getVideoList(model.showCardOpenId);
        if (vis == null) {
            LogUtils.d(TAG, "cant find video");

            if (listener != null) {
                listener.onError(videoIndex, 21002, "cant find video");
            }
            return false;
        }

        // Linear search by videoIndex; only the position is passed on, for example 1 when the
        // second cached video matches, so the task and later playback depend on the list keeping
        // that order.
        for ( int i = 0; i < vis.size(); ++i) {
            if (TextUtils.equals(videoIndex, vis.get(i).videoIndex)) {
                startVideoPlayback(from, model, i, videoModel,
                        listener);
                // true means the load-and-play task was queued, not that playback started; later
                // errors arrive through listener.
                return true;
            }
        }

        if (listener != null) {
            listener.onError(videoIndex, 21002, "cant find video");
        }
        return false;

    }

    public boolean closeVideo(String showCardOpenId, String videoIndex) {
        OpenEventHelper.mobApiInvoke("closeVideo");
        // Both ids must be non-empty, but only showCardOpenId is passed on to stopVideo.
        if (TextUtils.isEmpty(showCardOpenId) || TextUtils.isEmpty(videoIndex)) {
            return false;
        }

        return OpenProfileManager.getInstance().stopVideo(showCardOpenId, true);

    }

    private void startVideoPlayback(Activity from, RequestModel model, int index,
                                    GamePlayVideoModel videoModel,
                                    VideoStateListener listener) {

        // Playback first refreshes the list through LoadVideoListTask; the chosen position travels
        // with the task.
        ThreadUtils.summit(new LoadVideoListTask(this, model, from, index, videoModel, listener));
    }

    /**
     * Used by VideoReportRunnable for the play event; returns null when no list is cached or index
     * is past its end.
     */
    String getAwemeId(RequestModel model, int index) {
        List<VideoInfoItem> vis = OpenProfileManager.getInstance().getVideoList(model.showCardOpenId);
        if (vis != null && vis.size() > index) {
            return vis.get(index).awemeId;
        }
        return null;
    }

    /**
     * Shared precondition for the request methods: both open ids present, a card type other than
     * NONE, and the token that fits the caller's role.
     */
    private boolean isValidRequest(RequestModel model) {
        if (model == null) {
            LogUtils.w(TAG, "model is null");
            return false;
        }
        if (TextUtils.isEmpty(model.hostOpenId) || TextUtils.isEmpty(model.showCardOpenId)) {
            LogUtils.w(TAG, "hostOpenId or showCardOpenId is empty");
            return false;
        }
        if (model.cardType == CardType.NONE) {
            LogUtils.w(TAG, "cardType error");
            return false;
        }

        // A host request needs the host access token.
        if (model.isHost && TextUtils.isEmpty(model.hostAccessToken)) {
            LogUtils.w(TAG, "hostAccessToken is empty");
            return false;
        }
        // A non-host request needs clientToken unless the SDK is set to use a client ticket; host
        // requests skip this check.
        if (!DouYinSdkContext.inst().isUseClientTicket() && !model.isHost) {
            if (TextUtils.isEmpty(model.clientToken)) {
                LogUtils.w(TAG, "clientToken is empty");
                return false;
            }
        }
        return true;
    }

}
