/*
 * Process-wide singleton registry for profile cards and their videos. Request models, result
 * callbacks and opened activities are stored under the key showCardOpenId + "|" + hostOpenId,
 * while video lists and page activities use a single id. openCard stores the request before
 * launching the card activity, and closeCard finishes the keyed activity plus every grouped
 * activity under the shown user. playVideo builds a playlist from a stored video list and hands it
 * to the profile card manager, after stopVideo has closed the earlier card. Activities are held
 * only through WeakReference.
 */
package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.openprofile.api.OpenProfileApi;
import com.bytedance.sdk.open.aweme.openprofile.api.VideoStateListener;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.GamePlayVideoModel;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.openprofile.ui.DouyinCardActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps track of profile card requests, callbacks, opened activities and video lists.
 */

public class OpenProfileManager {

    /**
     * List fetched by the latest playVideo call; findFirstUrl reads its item by index.
     */
    private List<VideoInfoItem> currentVideoList;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OpenProfileManager instance;

    public static OpenProfileManager getInstance() {
        if (instance == null) {
            synchronized (OpenProfileManager.class) {
                if (instance == null) {
                    instance = new OpenProfileManager();
                }
            }
        }
        return instance;
    }

    private OpenProfileManager() {}

    /**
     * Keyed by showCardOpenId|hostOpenId; entries stay until removeRequestModel, since closeCard
     * leaves them in place.
     */
    private final ConcurrentHashMap<String, RequestModel> requestModels = new ConcurrentHashMap<>();

    /**
     * The lookup key puts showCardOpenId first, then hostOpenId.
     */
    public RequestModel getRequestModel(String showCardOpenId, String hostOpenId) {
        // A null id becomes the text "null" in the key, so a null id still matches an entry stored
        // with a null id.
        String key = showCardOpenId + "|" + hostOpenId;
        return requestModels.get(key);
    }

    public void putRequestModel(RequestModel requestModel) {
        if (requestModel == null) {
            return;
        }
        String key = requestModel.showCardOpenId + "|" + requestModel.hostOpenId;
        requestModels.put(key, requestModel);
    }

    public RequestModel removeRequestModel(String showCardOpenId, String hostOpenId) {
        String key = showCardOpenId + "|" + hostOpenId;
        return requestModels.remove(key);
    }

    private final ConcurrentHashMap<String, WeakReference<Activity>> activitiesByKey = new ConcurrentHashMap<>();

    /**
     * Unlike putRequestModel and putCallback, this rejects null ids; a later put for the same pair
     * replaces the reference.
     */
    public void putActivityByKey(Activity activity, String showCardOpenId, String hostOpenId) {
        if (activity == null || showCardOpenId == null || hostOpenId == null) {
            return;
        }
        String key = showCardOpenId + "|" + hostOpenId;
        WeakReference<Activity> weakRef = new WeakReference<>(activity);
        activitiesByKey.put(key, weakRef);
    }

    public void removeActivityByKey(String showCardOpenId, String hostOpenId) {
        if (showCardOpenId == null || hostOpenId == null) {
            return;
        }
        String key = showCardOpenId + "|" + hostOpenId;
        // The reference is removed and cleared, but the activity itself is not finished here,
        // unlike closeCard.
        WeakReference<Activity> ref = activitiesByKey.remove(key);
        if (ref != null) {
            ref.clear();
        }
    }

    private final ConcurrentHashMap<String, UserProfileResponse> callbacksByKey = new ConcurrentHashMap<>();

    /**
     * Only a null callback is ignored; a second callback for the same id pair replaces the first.
     */
    public void putCallback(UserProfileResponse cb, String showCardOpenId, String hostOpenId) {
        if (cb == null) {
            return;
        }
        String key = showCardOpenId + "|" + hostOpenId;
        callbacksByKey.put(key, cb);
    }

    public UserProfileResponse getCallback(String showCardOpenId, String hostOpenId) {
        try {
            String key = showCardOpenId + "|" + hostOpenId;
            return callbacksByKey.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public UserProfileResponse removeCallback(String showCardOpenId, String hostOpenId) {
        try {
            String key = showCardOpenId + "|" + hostOpenId;
            return callbacksByKey.remove(key);
        } catch (Exception e) {
            return null;
        }
    }

    // key是当前展示的用户id
    private HashMap<String, HashMap<String, WeakReference<Activity>>> activityGroups = new HashMap<>();

    /**
     * Adds or replaces the page entry inside the shown user's group, creating the group map on
     * first use; both ids must be non-empty.
     */
    public void putGroupActivity(Activity activity, String showCardOpenId, String pageId) {
        if (activity == null || TextUtils.isEmpty(showCardOpenId) || TextUtils.isEmpty(pageId)) {
            return;
        }
        WeakReference<Activity> weakRef = new WeakReference<>(activity);
        HashMap<String, WeakReference<Activity>> groupActivites = activityGroups.get(showCardOpenId);
        if (groupActivites == null) {
            groupActivites = new HashMap<>();
        }
        groupActivites.put(pageId, weakRef);
        activityGroups.put(showCardOpenId, groupActivites);
    }


    /**
     * A group stays in the outer map even after its last page is removed; only closeCard removes
     * whole groups.
     */
    public void removeGroupActivity(String showCardOpenId, String pageId) {
        if (TextUtils.isEmpty(showCardOpenId) || TextUtils.isEmpty(pageId)) {
            return;
        }

        HashMap<String, WeakReference<Activity>> groupActivities = activityGroups.get(showCardOpenId);
        if (groupActivities != null) {
            WeakReference<Activity> ref = groupActivities.remove(pageId);
            if (ref != null) {
                ref.clear();
            }
        }
    }


    /**
     * Keyed by hostOpenId alone and holding the caller's list itself; playVideo copies it into the
     * playlist.
     */
    private final ConcurrentHashMap<String, List<VideoInfoItem>> videoListsByKey = new ConcurrentHashMap<>();

    public void putVideoList(String hostOpenId, List<VideoInfoItem> list) {
        if (TextUtils.isEmpty(hostOpenId) || list == null) {
            return;
        }
        videoListsByKey.put(hostOpenId, list);
    }

    public List<VideoInfoItem> getVideoList(String hostOpenId) {
        if (TextUtils.isEmpty(hostOpenId)) {
            return null;
        }
        return videoListsByKey.get(hostOpenId);
    }

    /**
     * Keyed by pageId, yet stopVideo looks pages up by hostOpenId, so only a page registered under
     * that id is finished there.
     */
    private final HashMap<String, WeakReference<Activity>> pageActivities = new HashMap<>();

    public void putPageActivity(Activity activity, String pageId) {
        if (activity == null || TextUtils.isEmpty(pageId)) {
            return;
        }
        WeakReference<Activity> weakRef = new WeakReference<>(activity);
        pageActivities.put(pageId, weakRef);
    }

    public void removePageActivity(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        WeakReference<Activity> ref = pageActivities.remove(pageId);
        if (ref != null) {
            ref.clear();
        }
    }

    /**
     * Plays one item of the host's stored list. It stops early when the list is missing or empty,
     * when the model is null, when not fullscreen and the card manager already shows the same URL,
     * or when the item is marked unavailable, in which case the item's error code and message go
     * to the listener. Otherwise it closes the current card, shows a new one with the playlist and
     * reveals it.
     */
    public void playVideo(Activity activity, String hostOpenId, int videoIndex, GamePlayVideoModel playVideoModel, VideoStateListener listener) {
        PlaybackConfig config = new PlaybackConfig();

        currentVideoList = getVideoList(hostOpenId);
        if (currentVideoList == null || currentVideoList.size() == 0) {
            return;
        }

        if (playVideoModel == null) {
            return;
        }

        // Only FULLSCREEN plays a URL that is already on the card; other modes return early.
        boolean expandFlag = playVideoModel.playMode == OpenProfileApi.PlayMode.FULLSCREEN;

        String currentUrl = findFirstUrl(videoIndex);

        // 非全屏并且地址相同的case不需要执行play动作
        if (!expandFlag && ProfileCardManager.companion.getInstance().getCardSettings() != null && ProfileCardManager.companion.getInstance().getCardSettings().url.equals(currentUrl)) {
            return;
        }

        // Runs before the availability check, so even an unavailable item closes the earlier card
        // and page activity.
        stopVideo(hostOpenId, false);

        VideoPlaylist playlist = new VideoPlaylist.PlaylistBuilder()
                .setScreenOrientation(playVideoModel.orientation)
                .setVideoIndex(videoIndex)
                .setShowOpenId(hostOpenId)
                .setPlayMode(playVideoModel.playMode)
                .setVideos(new ArrayList<>(currentVideoList))
                .setListener(listener)
                .build();

        playlist.setConfig(config);

        if (playVideoModel.floatWindowPos != null) {
            playlist.setPosition(new kotlin.Pair<>(playVideoModel.floatWindowPos.first, playVideoModel.floatWindowPos.second));
        }
        // An available item whose URLs are all empty still plays with an empty URL; findFirstUrl
        // also returns null for an unavailable item, which is rejected just below.
        config.url = currentUrl == null ? "" : currentUrl;

        VideoInfoItem itemThis = currentVideoList.get(videoIndex);
        if (itemThis != null && !itemThis.isAvailable) {
            if (listener != null) {
                listener.onError(itemThis.videoIndex, itemThis.errCode, itemThis.errMsg);
            }
            return;
        }

        ProfileCardManager.companion.getInstance().close();
        ProfileCardManager.companion.getInstance().showCard(activity, playlist);
        ProfileCardManager.companion.getInstance().reveal();
    }

    /**
     * Returns the first non-empty URL of the indexed item, or null when the item is null,
     * unavailable or has no non-empty URL; urls ["", "b"] yield "b".
     */
    private String findFirstUrl(int videoIndex) {

        if (currentVideoList == null) {
            return null;
        }

        VideoInfoItem itemThis = currentVideoList.get(videoIndex);
        if (itemThis != null && itemThis.isAvailable && itemThis.videoUrls != null) {
            for (String url : itemThis.videoUrls) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * Maps each of the four commands to one card manager call; any other command does nothing.
     */
    public void handleVideoCommand(String openId, OpenProfileApi.VideoCmd videoCmd) {
        if (videoCmd == OpenProfileApi.VideoCmd.ENTER_FULL_SCREEN) {
            ProfileCardManager.companion.getInstance().pause();
        } else if (videoCmd == OpenProfileApi.VideoCmd.EXIT_FULL_SCREEN) {
            ProfileCardManager.companion.getInstance().resume();
        } else if (videoCmd == OpenProfileApi.VideoCmd.PLAY) {
            ProfileCardManager.companion.getInstance().moveToBackground();
        } else if (videoCmd == OpenProfileApi.VideoCmd.PAUSE) {
            ProfileCardManager.companion.getInstance().moveToForeground();
        }
    }

    /**
     * Finishes the activity registered under the combined key and every activity grouped under
     * showCardOpenId, removing both entries. It returns true whenever context and model are given,
     * even if nothing was open. Request models and callbacks stay registered.
     */
    public boolean closeCard(Context context, RequestModel model) {
        if (context == null || model == null) {
            return false;
        }

        String key = model.showCardOpenId + "|" + model.hostOpenId;
        WeakReference<Activity> ref = activitiesByKey.remove(key);
        if (ref != null) {
            Activity a = ref.get();
            if (a != null) {
                a.finish();
                ref.clear();
            }
        }

        // 结束这个showCardOpenId下的所有activity
        HashMap<String, WeakReference<Activity>> groupActivities = activityGroups.remove(model.showCardOpenId);
        if (groupActivities != null) {
            for (WeakReference<Activity> activityRef : groupActivities.values()) {
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        activity.finish();
                    }
                    activityRef.clear();
                }
            }
        }
        return true;
    }

    public boolean openCard(Context context, RequestModel model) {
        if (context == null || model == null) {
            return false;
        }
        // Stored before the launch, and kept even when launch returns false.
        putRequestModel(model);
        return DouyinCardActivity.launch(context, model);
    }

    /**
     * Closes the current card, resets the card manager when clearRequest is set, and finishes the
     * page activity registered under hostOpenId; returns false only for an empty id.
     */
    public boolean stopVideo(String hostOpenId, boolean clearRequest) {
        if (TextUtils.isEmpty(hostOpenId)) {
            return false;
        }

        ProfileCardManager.companion.getInstance().close();

        if (clearRequest) {
            ProfileCardManager.companion.reset();
        }

        WeakReference<Activity> ref = pageActivities.remove(hostOpenId);
        if (ref != null) {
            Activity a = ref.get();
            if (a != null) {
                a.finish();
                ref.clear();
            }
        }

        return true;
    }
}
