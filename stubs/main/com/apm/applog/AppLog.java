// Stand-in for the APM analytics SDK's AppLog (com.apm.applog): nothing is collected, so the
// identifier switches have nothing to turn off.
package com.apm.applog;

public class AppLog {
    public static void setOAIdEnabled(boolean enabled) {
    }

    public static void setAndroidIdEnabled(boolean enabled) {
    }
}
