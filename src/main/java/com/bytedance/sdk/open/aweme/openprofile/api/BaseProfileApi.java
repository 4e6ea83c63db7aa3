package com.bytedance.sdk.open.aweme.openprofile.api;

import android.content.Context;

import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenProfileModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenVideoInfo;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;

import java.util.List;

/**
 * The profile-card calls of the new API.
 */
public interface BaseProfileApi {
    void fetchDouYinCardModel(Context context, RequestModel model, ProfileCallback<OpenProfileModel> callback);

    void getVideoUrlList(Context context, RequestModel model, List<String> videoIds, ProfileCallback<List<OpenVideoInfo>> callback);

    void switchCardShowMode(Context context, RequestModel model, String mode, ProfileCallback<Boolean> callback);

    void updateCoverVideo(Context context, RequestModel model, String videoId, ProfileCallback<Boolean> callback);
}
