/*
 * Implements IOpenApiFactory for the profile API: apiClass reports DouYinProfileApi as the type it
 * provides, and createApi returns a new DouYinProfileApiEntry on each call without using the
 * Context.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.api.IOpenApi;
import com.bytedance.sdk.open.aweme.core.api.IOpenApiFactory;
import com.bytedance.sdk.open.aweme.openprofile.api.DouYinProfileApi;

public class ProfileApiFactory implements IOpenApiFactory {
    public DouYinProfileApi newProfileApi(Context context) {
        return new DouYinProfileApiEntry();
    }

    @Override
    public Class<DouYinProfileApi> apiClass() {
        return DouYinProfileApi.class;
    }

    @Override
    public IOpenApi createApi(Context context) {
        return newProfileApi(context);
    }
}
