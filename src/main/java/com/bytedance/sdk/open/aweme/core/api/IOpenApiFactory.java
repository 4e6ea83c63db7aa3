package com.bytedance.sdk.open.aweme.core.api;

import android.content.Context;

/**
 * Makes one kind of open API; apiClass() names the kind it makes.
 */
public interface IOpenApiFactory {
    Class<? extends IOpenApi> apiClass();

    IOpenApi createApi(Context context);
}
