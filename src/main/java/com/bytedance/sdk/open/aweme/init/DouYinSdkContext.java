package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

/**
 * What the open SDK was initialised with: the app context, the app's client key and its config's
 * client-ticket flag.
 */
public class DouYinSdkContext {
    private static final DouYinSdkContext INSTANCE = new DouYinSdkContext();
    private volatile Context context;
    private volatile String clientKey;
    private volatile boolean useClientTicket;

    public static DouYinSdkContext inst() {
        return INSTANCE;
    }

    public void init(Context context, String clientKey) {
        this.context = context.getApplicationContext();
        this.clientKey = clientKey;
    }

    public Context getContext() {
        return context;
    }

    public String getClientKey() {
        return clientKey;
    }

    /** Whether other users' cards are asked for with a client ticket; off: with the client token. */
    public boolean isUseClientTicket() {
        return useClientTicket;
    }

    public void setUseClientTicket(boolean useClientTicket) {
        this.useClientTicket = useClientTicket;
    }

    /** Whether the user's requests carry an access ticket; off: only the access token. */
    public boolean isUseAccessTicket() {
        return false;
    }
}
