// Stand-in for the Zeus plug-in platform's application wrapper handed to plug-ins
// (com.volcengine.zeus.wrapper): wraps the host's real application.
package com.volcengine.zeus.wrapper;

import android.app.Application;

public class PluginApplicationWrapper extends Application {
    public Application mOriginApplication;
}
