/*
 * Finishes a LoadVideoListTask fetch: merges the fetched videos into the card's cached list,
 * stores the result in OpenProfileManager, then posts a VideoReportRunnable through
 * ThreadUtils.postInMain to log and start playback. On failure it only passes the error to the
 * task's listener. The merge keeps the old list's order and length, so the task's index still
 * names the same video.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import com.bytedance.sdk.open.aweme.openprofile.api.VideoStateListener;
import com.bytedance.sdk.open.aweme.utils.ThreadUtils;

import jaldalix.android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoListCallback implements ProfileDataLoader.FetchCallback {
    final LoadVideoListTask task;
    /**
     * The cached items taken before the fetch, held as a raw List and cast to List<VideoInfoItem>
     * during the merge.
     */
    final List videoList;
    VideoListCallback(LoadVideoListTask task, List videoList) {
        this.task = task;
        this.videoList = videoList;
    }

    @Override
    public void onVideoListLoaded( @NonNull  List<? extends VideoInfoItem> fetchedvList, @NonNull JSONObject failedVideo) {
        // Fetched items are keyed by awemeId; if two share an id, the later one wins.
        Map<String, VideoInfoItem> map = new HashMap<>();
        for (VideoInfoItem vi : fetchedvList) {
            map.put(vi.awemeId, vi);
        }

        ArrayList<VideoInfoItem> vList = new ArrayList<>();

        // Walking the old list, not the fetched one, keeps order and size: with cached ids A, B, C
        // and only A and C returned, the result is fetched A, old B marked unavailable, fetched C.
        for (VideoInfoItem vi : (List<VideoInfoItem>) videoList) {
            VideoInfoItem fetched = map.get(vi.awemeId);
            if (fetched != null) {
                vList.add(fetched);
            } else {
                // not returned by the fetch: keep the old entry, marked unavailable
                vi.isAvailable = false;
                vi.videoUrls = Collections.emptyList();
                // Uses optString's default when failedVideo has no entry for this id.
                String errMsg = failedVideo.optString(vi.awemeId);
                vi.errCode = 21004;
                vi.errMsg = errMsg;
                vList.add(vi);
            }
        }
        // Stored before playback is posted, so VideoReportRunnable and getAwemeId read the merged
        // entries.
        OpenProfileManager.getInstance().putVideoList(task.model.showCardOpenId, vList);
        ThreadUtils.postInMain(new VideoReportRunnable(this));
    }

    @Override
    public void onFail(int code, @NonNull String errMsg) {
        // On failure nothing is stored or posted, so playback never starts.
        VideoStateListener listener = task.listener;
        if (listener != null) {
            listener.onError(task.videoModel.videoIndex, code, errMsg);
        }
    }
}
