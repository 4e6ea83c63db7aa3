package com.bytedance.sdk.open.aweme.openprofile.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.open.aweme.openprofile.OpenProfileImpl;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.GamePlayVideoModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenProfileModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;

/**
 * Static facade: every method forwards to the OpenProfileImpl singleton and adds no checks of its
 * own.
 */
@Deprecated
public class OpenProfileApi {


    /**
     * 控制视频播放
     * @param showOpenId 展示OpenId
     * @param videoCmd 播放指令
     */
    public static void controlVideo(String showOpenId, VideoCmd videoCmd) {
        OpenProfileImpl.getInstance().controlVideo(showOpenId, videoCmd);
    }

    /**
     * 关闭展示的短视频
     */
    public static boolean closeVideo(String showOpenId, String hostOpenId) {
        return OpenProfileImpl.getInstance().closeVideo(showOpenId, hostOpenId);
    }

    /**
     * 控制SDK视频播放
     * @param activity 媒体的Activity
     * @param requestModel 卡片数据模型
     * @param gamePlayVideoModel 播放模型
     */
    public static boolean playVideo(Activity activity, RequestModel requestModel, GamePlayVideoModel gamePlayVideoModel, VideoStateListener videoStateListener) {
        return OpenProfileImpl.getInstance().playVideo(activity, requestModel, gamePlayVideoModel, videoStateListener);
    }

    /**
     * 视频显示播放指令
     */
    public enum VideoCmd {
        /**
         * 播放
         */
        PLAY,
        /**
         * 暂停
         */
        PAUSE,
        /**
         * 进入全屏
         */
        ENTER_FULL_SCREEN,
        /**
         * 退出全屏
         */
        EXIT_FULL_SCREEN
    }


    /**
     * Passes the flag straight to setBoeEnabled on the shared instance.
     */
    public static void setIsBoe(boolean boe) {
        OpenProfileImpl.getInstance().setBoeEnabled(boe);
    }

    /**
     * 获取卡片数据
     *
     * @param context      宿主页面的activity, 不可为application的context
     * @param requestModel 卡片数据模型
     * @param callback     展示数据的回调
     */
    public static void fetchDouYinCardModel(Context context, RequestModel requestModel, ProfileCallback<OpenProfileModel> callback) {
        OpenProfileImpl.getInstance().fetchCardModel(context, requestModel, callback);
    }

    /**
     * 显示抖音数字人
     *
     * @param context      宿主页面的activity, 不可为application的context
     * @param requestModel 数字人 request model
     */
    public static boolean showDouYinCard(Context context, RequestModel requestModel) {
        return OpenProfileImpl.getInstance().showDouYinCard(context, requestModel);
    }

    /**
     * 关注用户
     *
     * @param context      Activity context, 不可为application的context
     * @param requestModel 数字人 request model
     */
    public static void followUser(Context context, RequestModel requestModel, ProfileCallback<Boolean> callback) {
        OpenProfileImpl.getInstance().followUser(context, requestModel, callback);
    }

    /**
     * 隐藏抖音数字人, 跟showDouYinCard需要传入相同的参数
     *
     * @param context      宿主页面的activity, 不可为application的context
     * @param requestModel 数字人 request model
     */
    public static boolean hideDouYinCard(Context context, RequestModel requestModel) {
        return OpenProfileImpl.getInstance().hideDouYinCard(context, requestModel);
    }

    /**
     * 设置展示模式
     */
    public static void switchCardShowMode(Context context, RequestModel requestModel, String hostOpenId, ProfileCallback<Boolean> profileCallback) {
        OpenProfileImpl.getInstance().switchCardShowMode(context, requestModel, hostOpenId, profileCallback);
    }


    /**
     * RequestModel.Builder.setPlayMode picks these by ordinal: 0 is FULLSCREEN and 1 is
     * FLOAT_WINDOW. Reordering or inserting values changes what callers' ints mean.
     */
    public enum PlayMode {
        FULLSCREEN, //全屏模式
        FLOAT_WINDOW,   //浮窗模式
    }
}
