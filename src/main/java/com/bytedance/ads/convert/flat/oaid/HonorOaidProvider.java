package com.bytedance.ads.convert.flat.oaid;

import android.content.Context;
import android.content.Intent;

import com.bytedance.ads.convert.flat.aidl.IHonorOaidService;
import com.bytedance.ads.convert.flat.api.OaidProvider;
import com.bytedance.ads.convert.flat.callback.AppIdCallback;
import com.bytedance.ads.convert.flat.callback.OaidCallback;

public class HonorOaidProvider extends BaseOaidProvider<IHonorOaidService> {
    public final OaidCallback oaidStore =
            new OaidCallback();
    public final AppIdCallback appIdStore =
            new AppIdCallback();

    public HonorOaidProvider() {
        // The base class receives the Honor ID package name; the same package is the explicit
        // target of the service intents below.
        super("com.hihonor.id");
    }

    @Override
    public Intent createServiceIntent(Context context) {
        final Intent intent = new Intent();
        intent.setAction("com.hihonor.id.HnOaIdService");
        // Setting the package makes the intent explicit, so only the Honor ID service can answer
        // the bind.
        intent.setPackage("com.hihonor.id");
        return intent;
    }

    @Override
    public OaidServiceBinder.ServiceCallback<IHonorOaidService, String> newServiceCallback() {
        return new HonorServiceCallback(this);
    }

    @Override
    public OaidProvider.Result fetchOaid(Context context) {
        OaidProvider.Result snapshot = new OaidProvider.Result();
        try {
            Intent intent = new Intent();
            intent.setAction("com.hihonor.id.HnOaIdService");
            intent.setPackage("com.hihonor.id");
            // Each call gets a new callback, but every callback writes into this provider's two
            // stores.
            HonorServiceCallback callback = new HonorServiceCallback(this);
            new OaidServiceBinder<>(context, intent, callback).bind();
            // These read whatever the stores hold at this point; if bind throws, the snapshot
            // keeps its default fields.
            snapshot.oaid = oaidStore.value;
            snapshot.appId = appIdStore.value;
        } catch (Exception e) {
            e.getMessage();
        }
        return snapshot;
    }
}
