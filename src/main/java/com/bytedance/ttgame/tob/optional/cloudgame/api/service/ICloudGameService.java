package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameAuthResponse;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback;

import org.json.JSONObject;

/**
 * The cloud-game host: a game running in the cloud asks it for the Douyin authorization.
 */
public interface ICloudGameService extends IService {
    void cloudAuthorize(String scope, CloudGameCallback<CloudGameAuthResponse> callback, String clientKey, JSONObject extra);
}
