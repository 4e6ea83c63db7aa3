/*
 * Refreshes the cached video list of a shown card right before playback. run reads the list
 * OpenProfileManager holds for showCardOpenId, collects its aweme ids and asks the owner's
 * ProfileDataLoader to fetch them again. A VideoListCallback built from this task and the old list
 * then merges the results and goes on to playback, reading this task's fields, as
 * VideoReportRunnable does later.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.openprofile.api.VideoStateListener;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.GamePlayVideoModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;

import java.util.ArrayList;
import java.util.List;

public class LoadVideoListTask implements Runnable {
    final RequestModel model;
    final Activity activity;
    final GamePlayVideoModel videoModel;
    final VideoStateListener listener;
    /**
     * Position of the chosen video in the cached list, found by OpenProfileImpl.playVideo.
     */
    final int index;
    final OpenProfileImpl owner;

    LoadVideoListTask(OpenProfileImpl owner, RequestModel model, Activity from, int index,
                      GamePlayVideoModel videoModel,
                      VideoStateListener listener) {
        this.owner = owner;
        this.model = model;
        activity = from;
        this.index = index;
        this.videoModel = videoModel;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<VideoInfoItem> vis = OpenProfileManager.getInstance().getVideoList(model.showCardOpenId);

        ArrayList<String> awemeIds = new ArrayList<>();
        // The old list itself also goes to the callback, which rebuilds the cache in that order
        // and length, so index still points at the same video after the refresh.
        for (VideoInfoItem vi : vis) {
            awemeIds.add(vi.awemeId);
        }

        owner.requester.fetchVideoList(
                activity,
                model, awemeIds, false, new VideoListCallback(this, vis));
    }
}
