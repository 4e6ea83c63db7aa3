/*
 * Android activity that receives the Douyin open SDK's callback intent and reports authorization
 * results to AwemeServiceManager. onCreate creates a DouYinOpenApi and calls handleIntent with
 * this activity as the handler, and the SDK then calls back into onResp, onReq or onErrorIntent.
 * An authorization response passes its error code, message, auth code, granted permissions and the
 * source tag "osdk" to the manager, then closes the activity. An error intent just closes it. Each
 * callback except onReq first consults the Robust patch hook and skips its own body when a patch
 * has handled the call.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import jaldalix.android.support.annotation.Nullable;
import jaldalix.optional.aweme.AwemeServiceManager;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate and null before that; if the factory returns null, the activity finishes
     * without using it.
     */
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The whole body runs only when no patch handled the call, so a patched onCreate does not
        // reach super.onCreate here.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                "ecd2b7f7d91f06eb66efbb0c43516382") == null) {
            super.onCreate(savedInstanceState);

            // When no API can be created there is nothing to parse the intent with, so the
            // activity closes at once.
            douYinOpenApi = DouYinOpenApiFactory.create(this);
            if (douYinOpenApi == null) {
                finish();
                return;
            }

            // Parses the launching intent and dispatches the result to this activity's onResp,
            // onReq or onErrorIntent.
            douYinOpenApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false,
                "961d5bb70878be3f1e05524f417ee631") != null) {
            return;
        }

        // type 2: authorization response
        if (baseResp.getType() == 2) {
            // The cast depends on the type check above, since only that type is an
            // Authorization.Response.
            Authorization.Response response = (Authorization.Response) baseResp;

            // The "osdk" tag marks this result as coming through the open SDK path.
            AwemeServiceManager.getInstance().onAuthResult(response.errorCode,
                    response.errorMsg,
                    response.authCode,
                    response.grantedPermissions,
                    "osdk");
            // Closes the activity once the result has been handed over, so it does not remain on
            // screen.
            finish();
        }
    }

    /**
     * Incoming requests are ignored; this activity only handles responses and error intents.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {

        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false,
                "a2265d1586b95279c7392a992a08e60d") != null) {
            return;
        }

        // Closes without telling AwemeServiceManager anything, so no auth result is reported for
        // an error intent.
        finish();
    }
}
