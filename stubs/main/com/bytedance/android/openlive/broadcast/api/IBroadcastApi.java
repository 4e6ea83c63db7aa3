// Stand-in for the broadcast plug-in's contract (com.byted.broadcast.lite, served by the Zeus plug-in
// platform): the broadcast calls the host forwards to the plug-in.
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;

import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.SendStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;

public interface IBroadcastApi {
    ILiveOuterBroadcastView createBroadcastView(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastViewCallback callback);

    StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType);

    void startBroadcast(LiveAngle liveAngle, CamType camType, OnBroadcastCallback callback);

    StartLiveResp startGameBroadcast(boolean flag);

    void startGameBroadcast(boolean flag, OnBroadcastCallback callback);

    void startBroadcastPage(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastRoomCallback callback);

    void startBroadcastWithDialog(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastDialogCallback callback);

    void startGameBroadcastWithDialog(Activity activity, IBroadcastDialogCallback callback);

    EndLiveResp turnOffBroadcast(String param);

    SendStatusResp pauseBroadcast(String param);

    SendStatusResp resumeBroadcast(String param);
}
