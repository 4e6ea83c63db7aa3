// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog.event;

public class EventBasicData {
    private final long eventCreateTime;

    public EventBasicData(long eventCreateTime) {
        this.eventCreateTime = eventCreateTime;
    }

    public long getEventCreateTime() {
        return eventCreateTime;
    }
}
