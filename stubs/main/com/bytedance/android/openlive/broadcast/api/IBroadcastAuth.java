// Stand-in for the broadcast plug-in's contract (com.byted.broadcast.lite): the account calls the host
// forwards to the plug-in.
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;

import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

public interface IBroadcastAuth {
    Token getAccessToken();

    AccountInfoResp getAccountInfo();

    boolean isAuthorized();

    void login(Activity activity, AccountAuthCallback callback);

    void login(Activity activity, boolean firstFlag, boolean secondFlag, AccountAuthCallback callback);

    void quitLogin();

    void refreshToken(AccountAuthCallback callback);
}
