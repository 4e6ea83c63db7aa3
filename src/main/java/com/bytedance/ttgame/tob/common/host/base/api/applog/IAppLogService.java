package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * The ids AppLog got for this device and its common URL params.
 */
public interface IAppLogService extends IService {
    String getDid();

    String getIid();

    String addCommonParams(String url, boolean isApi);
}
