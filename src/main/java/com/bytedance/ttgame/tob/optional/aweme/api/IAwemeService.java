package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

import jaldalix.android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Extends ILifecycleService, matching isLifecycle returning true in its config. The three
 * authorize overloads differ only in trailing arguments: state and permissions may be left out,
 * and every argument that is passed is marked non-null. Each overload returns a result code. The
 * auth-info delegate is set and cleared apart from authorization.
 */
@Public
public interface IAwemeService extends ILifecycleService {

    /**
     * 请求抖音授权
     * <p>
     * @param activity    当前Activity.
     * @param authTypes   授权的服务
     * @param cb          授权结果回调
     * @param state       页面辨识, 用于接收和识别抖音返回结果
     * @param permissions 附加参数
     * @return 结果编码
     */
    int authorize(@NonNull Activity activity,
                  @NonNull String authTypes,
                  @NonNull AwemeAuthCallback cb,
                  @NonNull String state,
                  @NonNull JSONObject permissions);


    /**
     * 请求抖音授权
     * <p>
     * @param activity    当前Activity.
     * @param authTypes   授权的服务
     * @param cb          授权结果回调
     * @param state       页面辨识, 用于接收和识别抖音返回结果
     * @return 结果编码
     */
    int authorize(@NonNull Activity activity,
                  @NonNull String authTypes,
                  @NonNull AwemeAuthCallback cb,
                  @NonNull String state);


    /**
     * 请求抖音授权
     * <p>
     * @param activity  当前Activity.
     * @param authTypes 授权的服务
     * @param cb        授权结果回调
     * @return 结果编码
     */
    int authorize(@NonNull Activity activity,
                  @NonNull String authTypes,
                  @NonNull AwemeAuthCallback cb);


    /**
     * 设置抖音授权信息代理
     * @param delegate
     */
    void setDouYinAuthInfoDelegate(@NonNull IDouYinAuthInfoDelegate delegate);


    /**
     * 清除抖音授权信息
     */
    void clearDouYinAuthInfo();

}
