// Stand-in for TTNet's app-state holder (com.bytedance.frameworks.baselib.network.http.cronet).
package com.bytedance.frameworks.baselib.network.http.cronet;

public class TTAppStateManager {
    public enum ab { NormalStart, ColdStart, HotStart, WarmStart, WeakNet, Default }

    private static volatile ab state = ab.Default;

    public static ab getAppDelayState() {
        return state;
    }

    public static void setAppDelayState(ab newState) {
        state = newState;
    }
}
