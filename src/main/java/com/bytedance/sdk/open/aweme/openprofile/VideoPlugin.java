package com.bytedance.sdk.open.aweme.openprofile;

/**
 * A part of the player's UI (bars, loading view) that lives in a ComponentContainer and receives
 * its events. The container calls onAttach/onDetach/onEvent, which reach the plug-in's own
 * onRegister/onUnregister/onInterceptEvent.
 */
public interface VideoPlugin {
    void setHost(ComponentContainer host);

    ComponentContainer getHost();

    void onRegister(ComponentContainer host);

    void onUnregister(ComponentContainer host);

    int getOrder();

    boolean onInterceptEvent(VideoEvent event);

    default void reset() {
    }

    default void onAttach(ComponentContainer host) {
        onRegister(host);
    }

    default void onDetach(ComponentContainer host) {
        onUnregister(host);
    }

    default boolean onEvent(VideoEvent event) {
        return onInterceptEvent(event);
    }

    default int getId() {
        return getOrder();
    }
}
