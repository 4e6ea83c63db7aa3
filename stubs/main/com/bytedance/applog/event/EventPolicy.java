// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog.event;

public enum EventPolicy {
    ACCEPT, DENY
}
