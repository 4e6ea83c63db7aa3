package com.bytedance.sdk.open.aweme.core;

import android.util.SparseArray;

/**
 * What the host app tells the open SDK about itself.
 */
public interface OpenHostInfoService {
    String getAppName();

    String getChannel();

    String getDeviceId();

    String getInstallId();

    String getVersionCode();

    String getVersionName();

    String getUpdateVersionCode();

    SparseArray<String> extraInfo();

    String getAppId();
}
