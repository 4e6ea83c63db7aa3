// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog;

import java.util.Map;

public interface IActiveCustomParamsCallback {
    Map<String, String> getParams();
}
