package com.bytedance.ttgame.tob.common.host.api.impl;

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import org.json.JSONObject;

public class GBCommonApiImpl implements GBCommonApi {
    @Override
    public void sendLog(String event, JSONObject params) {
        CommonCoreData.getInstance().sendLog(event, params);
    }
}
