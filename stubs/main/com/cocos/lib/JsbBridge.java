/*
 * Stand-in for the Cocos engine's JsbBridge (outside code, not served): the channel between the
 * game script and Java. The script side is played by the host (the launcher or a test): it calls
 * sendToNative with the script's events and reads what Java sent through the script listener.
 */
package com.cocos.lib;

public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static ICallback scriptListener;

    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    public static void sendToScript(String arg0, String arg1) {
        if (scriptListener != null) {
            scriptListener.onScript(arg0, arg1);
        }
    }

    /** The script side: an event from the script to Java. */
    public static void sendToNative(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }

    /** The script side: what Java sends to the script. */
    public static void setScriptListener(ICallback listener) {
        scriptListener = listener;
    }
}
