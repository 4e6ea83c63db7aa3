// Stand-in for the Retrofit/TTNet network fork (com.bytedance.retrofit2.SsHttpCall): the throttle
// control every call asks for a delay before it is sent.
package com.bytedance.retrofit2;

public final class SsHttpCall {
    private static volatile IHttpCallThrottleControl throttleControl;

    public interface IHttpCallThrottleControl {
        int getDelayTimeByApp(String url);

        int getDispatchDelayTime(String host, String url);

        boolean isAppDelayHandleEnable();

        boolean isDispatchDelayEnabled();
    }

    public static void setThrottleControl(IHttpCallThrottleControl control) {
        throttleControl = control;
    }

    /** Sleeps as long as the throttle control asks for this URL. */
    static void throttle(String url, String host) throws InterruptedException {
        IHttpCallThrottleControl control = throttleControl;
        if (control == null) {
            return;
        }
        long delay = 0;
        if (control.isAppDelayHandleEnable()) {
            delay += control.getDelayTimeByApp(url);
        }
        if (control.isDispatchDelayEnabled()) {
            delay += control.getDispatchDelayTime(host, url);
        }
        if (delay > 0) {
            Thread.sleep(delay);
        }
    }
}
