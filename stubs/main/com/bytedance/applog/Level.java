// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog;

public enum Level {
    L0, L1
}
