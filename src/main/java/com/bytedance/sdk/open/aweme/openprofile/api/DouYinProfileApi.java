package com.bytedance.sdk.open.aweme.openprofile.api;

import com.bytedance.sdk.open.aweme.core.api.IOpenApi;

/**
 * The profile-card API as the open SDK's factory registry hands it out.
 */
public interface DouYinProfileApi extends IOpenApi, BaseProfileApi {
}
