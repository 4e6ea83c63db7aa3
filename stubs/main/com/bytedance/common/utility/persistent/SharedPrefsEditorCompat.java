// Stand-in for the ByteDance common utility prefs helper (com.bytedance.common.utility.persistent).
package com.bytedance.common.utility.persistent;

import android.content.SharedPreferences;

public class SharedPrefsEditorCompat {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
