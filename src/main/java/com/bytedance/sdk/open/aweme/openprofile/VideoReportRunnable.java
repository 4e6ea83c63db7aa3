/*
 * Runs after VideoListCallback has stored the merged list: it logs a video play event with the
 * aweme id found at the task's index, then asks OpenProfileManager to play that index with the
 * task's activity, video model and listener.
 */
package com.bytedance.sdk.open.aweme.openprofile;

public class VideoReportRunnable implements Runnable {

    final VideoListCallback videoListCallback;
    VideoReportRunnable( VideoListCallback videoListCallback) {
        this.videoListCallback = videoListCallback;
    }

    @Override
    public void run() {
        // Logging comes first, so the event is recorded even when playVideo then fails.
        ProfileCardEvents.instance.logVideoPlay("",
                videoListCallback.task.model.hostOpenId,
                videoListCallback.task.model.showCardOpenId,
                videoListCallback.task.model.isHost ? "personal" : "others",
                videoListCallback.task.owner.getAwemeId(videoListCallback.task.model, videoListCallback.task.index));
        OpenProfileManager manager =
                OpenProfileManager.getInstance();
        manager.playVideo(videoListCallback.task.activity,  videoListCallback.task.model.showCardOpenId,
                videoListCallback.task.index,
                videoListCallback.task.videoModel,
                videoListCallback.task.listener);
    }
}
