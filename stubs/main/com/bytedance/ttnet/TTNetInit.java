// Stand-in for TTNet's init (com.bytedance.ttnet.TTNetInit): the app's network dependency, which keeps
// a map for the app's other processes in shared preferences.
package com.bytedance.ttnet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class TTNetInit {
    public interface ITTNetDepend {
        void saveMapToProvider(Context context, Map<String, ?> map);

        String getProviderString(Context context, String key, String defValue);
    }

    private static final ITTNetDepend DEPEND = new ITTNetDepend() {
        @Override
        public void saveMapToProvider(Context context, Map<String, ?> map) {
            SharedPreferences.Editor editor = prefs(context).edit();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            editor.apply();
        }

        @Override
        public String getProviderString(Context context, String key, String defValue) {
            return prefs(context).getString(key, defValue);
        }

        private SharedPreferences prefs(Context context) {
            return context.getSharedPreferences("ttnet_provider", Context.MODE_MULTI_PROCESS);
        }
    };

    public static ITTNetDepend getTTNetDepend() {
        return DEPEND;
    }
}
