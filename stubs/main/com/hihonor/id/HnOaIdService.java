// Stand-in for the Honor ID app's OAID service (com.hihonor.id, action com.hihonor.id.HnOaIdService),
// a service of another app on Honor devices. It answers one fixed device id and the caller's app id.
package com.hihonor.id;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.ads.convert.flat.aidl.IHonorOaidService;
import com.bytedance.ads.convert.flat.callback.AppIdCallback;
import com.bytedance.ads.convert.flat.callback.OaidCallback;

public class HnOaIdService extends Service {
    public static final String OAID = "hn-0a1d-0000-0000-stand-in";

    @Override
    public IBinder onBind(Intent intent) {
        return new IHonorOaidService.Stub() {
            @Override
            public void getOaid(OaidCallback callback) {
                callback.value = OAID;
            }

            @Override
            public void getAppId(AppIdCallback callback) {
                callback.value = getPackageName();
            }
        };
    }
}
