// Stand-in for the broadcast plug-in's contract (com.byted.broadcast.lite): the floating broadcast view
// calls the host forwards to the plug-in.
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;
import android.os.Bundle;

public interface IOuterBroadcastService {
    void exitView();

    IBroadcastLocationView getBroadcastLocationView();

    void initBroadcastLocationView(Activity activity, Bundle bundle);

    void showBroadcastView();

    void showBroadcastViewBg(Boolean show);
}
