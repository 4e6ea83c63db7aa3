package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the card requests against the open platform and turns the answers into the card's models.
 * newApi true builds them with ProfileRequests (the new API), false with ProfileRequests2 (the
 * game cards). Answers come as {err_no, err_msg, data} or {err_no, err_msg, extra}; an answer that
 * does not arrive or cannot be read fails with 20001. Calls block: run them on a worker.
 */
public class ProfileDataLoader {
    private static final String TAG = "ProfileDataLoader";
    private static final int REQUEST_FAILED = 20001;
    private final Gson gson = new Gson();

    public interface FetchCallback {
        default void onSuccess(List<? extends VideoInfoItem> videos, JSONObject failedById) {
            onVideoListLoaded(videos, failedById);
        }

        default void onVideoListLoaded(List<? extends VideoInfoItem> videos, JSONObject failedById) {
        }

        void onFail(int code, String msg);
    }

    /** The card; a refusal of the server arrives as onSuccess with its errCode. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void load(Context context, RequestModel model, boolean newApi, ProfileDataListener listener) {
        fetchProfile(context, model, newApi, (ProfileDataListener<UserProfileResponse>) listener);
    }

    public void load(Context context, RequestModel model, String mode, boolean newApi, ProfileDataListener<Boolean> listener) {
        switchShowMode(context, model, mode, newApi, listener);
    }

    public void fetchProfile(Context context, RequestModel model, boolean newApi, ProfileDataListener<UserProfileResponse> listener) {
        HashMap<String, String> headers = new HashMap<>();
        OpenHostRequest request = newApi ? ProfileRequests.INSTANCE.buildProfileCardRequest(model, headers)
                : ProfileRequests2.INSTANCE.profileInfoRequest(model, headers);
        JSONObject answer = execute(context, request, model, newApi);
        if (answer == null) {
            listener.onFail(REQUEST_FAILED, "request failed");
            return;
        }
        UserProfileResponse response = new UserProfileResponse();
        response.errCode = answer.optInt("err_no", -1);
        response.errMsg = answer.optString("err_msg");
        JSONObject extra = answer.optJSONObject("extra");
        if (extra != null) {
            response.subErrCode = extra.optInt("sub_error_code");
            response.subErrMsg = extra.optString("sub_description");
        }
        JSONObject data = answer.optJSONObject("data");
        if (response.errCode == 0 && data != null) {
            readProfile(data, response);
        }
        listener.onSuccess(response);
    }

    public void loadVideos(Activity activity, RequestModel model, List<String> videoIds, boolean newApi, FetchCallback callback) {
        fetchVideoList(activity, model, videoIds, newApi, callback);
    }

    /** The videos of the given ids that can be played, and the others' reasons by id. */
    public void fetchVideoList(Context context, RequestModel model, List<String> videoIds, boolean newApi, FetchCallback callback) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            OpenHostRequest request = newApi ? ProfileRequests.INSTANCE.buildVideoListRequest(model, videoIds, headers)
                    : ProfileRequests2.INSTANCE.videoListRequest(model, videoIds, headers);
            JSONObject answer = execute(context, request, model, newApi);
            if (answer == null) {
                callback.onFail(REQUEST_FAILED, "request failed");
                return;
            }
            if (answer.optInt("err_no", -1) != 0) {
                callback.onFail(answer.optInt("err_no", -1), answer.optString("err_msg"));
                return;
            }
            JSONObject data = answer.optJSONObject("data");
            JSONObject failed = data == null ? null : data.optJSONObject("failed");
            callback.onSuccess(readVideos(data == null ? null : data.optJSONArray("videos")), failed == null ? new JSONObject() : failed);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            callback.onFail(REQUEST_FAILED, "request failed");
        }
    }

    public void switchShowMode(Context context, RequestModel model, String mode, boolean newApi, ProfileDataListener<Boolean> listener) {
        try {
            OpenHostRequest request = newApi ? ProfileRequests.INSTANCE.buildUpdateShowTypeRequest(model, mode)
                    : ProfileRequests2.INSTANCE.updateShowTypeRequest(model, mode);
            runForBoolean(context, request, model, newApi, listener);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            listener.onFail(REQUEST_FAILED, "request failed");
        }
    }

    public void updateCoverVideo(Context context, RequestModel model, String videoId, ProfileDataListener<Boolean> listener) {
        runForBoolean(context, ProfileRequests.INSTANCE.buildUpdateCoverItemRequest(model, videoId).build(), model, true, listener);
    }

    public void followUser(Context context, RequestModel model, boolean newApi, ProfileDataListener<Boolean> listener) {
        runForBoolean(context, ProfileRequests2.INSTANCE.createFollowRequest(model), model, newApi, listener);
    }

    private void runForBoolean(Context context, OpenHostRequest request, RequestModel model, boolean newApi, ProfileDataListener<Boolean> listener) {
        JSONObject answer = execute(context, request, model, newApi);
        if (answer == null) {
            listener.onFail(REQUEST_FAILED, "request failed");
        } else if (answer.optInt("err_no", -1) != 0) {
            listener.onFail(answer.optInt("err_no", -1), answer.optString("err_msg"));
        } else {
            listener.onSuccess(answer.optBoolean("data"));
        }
    }

    /**
     * The answer's JSON, or null. The new API's builders leave the credentials to the request
     * layer: it sends the host's token for the host's own card, else the client token.
     */
    private JSONObject execute(Context context, OpenHostRequest request, RequestModel model, boolean newApi) {
        if (newApi && !request.getHeaderMap().containsKey("access-token")) {
            HashMap<String, String> headers = new HashMap<>(request.getHeaderMap());
            String token = model.isHost ? model.hostAccessToken : model.clientToken;
            headers.put("access-token", token == null ? "" : token);
            request = rebuild(request, headers);
        }
        OpenHostResponse response = OpenNetworkManager.with(context).execute(request);
        if (!response.isSuccessful() || response.body == null) {
            LogUtils.e(TAG, request.getUrl() + " failed: " + response.code + " " + response.message);
            return null;
        }
        try {
            return new JSONObject(response.body.stringBody());
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    private static OpenHostRequest rebuild(OpenHostRequest request, HashMap<String, String> headers) {
        OpenHostRequest.Builder builder = new OpenHostRequest.Builder(request.getUrl()).setHeaders(headers)
                .setUseTicketType(request.getUseTicketType()).setOpenId(request.getOpenId()).setClientKey(request.getClientKey());
        return request.getRequestBody() == null ? builder.get().build() : builder.post(request.getRequestBody()).build();
    }

    private void readProfile(JSONObject data, UserProfileResponse r) {
        r.nickName = data.optString("nick_name");
        r.avatar = data.optString("avatar");
        r.bio = data.optString("bio");
        r.clientName = data.optString("client_name");
        r.signature = data.optString("signature");
        r.secUid = data.optString("sec_uid");
        r.totalFavorited = data.optLong("total_favorited");
        r.videoDiggCount = data.optLong("video_digg_count");
        r.fanCount = data.optLong("fan_count");
        r.videoCount = data.optInt("video_count");
        r.followerCount = data.optInt("follower_count");
        r.followStatus = data.optInt("follow_status", -1);
        r.age = data.optInt("age", -1);
        r.isPrivateAccount = data.optBoolean("is_private_account");
        r.hasCustomCover = data.optBoolean("has_custom_cover");
        r.gender = data.optInt("gender");
        r.isSecret = data.optBoolean("is_secret");
        r.school = data.optString("school");
        r.birthday = data.optString("birthday");
        r.province = data.optString("province");
        r.city = data.optString("city");
        r.country = data.optString("country");
        r.location = data.optString("location");
        r.hasSetCustomVideo = data.optBoolean("has_set_custom_video");
        r.showType = data.optString("show_type", r.showType);
        r.customVideoCount = data.optInt("custom_video_count");
        r.followTarget = data.optInt("follow_target", -1);
        r.authFollowStatus = data.optBoolean("auth_follow_status");
        r.targetAuthFollowStatus = data.optBoolean("target_auth_follow_status");
        JSONArray covers = data.optJSONArray("cover_url_list");
        if (covers != null) {
            r.coverUrls = new ArrayList<>();
            for (int i = 0; i < covers.length(); i++) {
                r.coverUrls.add(covers.optString(i));
            }
        }
        r.videos = readVideos(data.optJSONArray("videos"));
    }

    /** Each video is named by its id, which playVideo's videoIndex refers to. */
    private List<VideoInfoItem> readVideos(JSONArray array) {
        List<VideoInfoItem> videos = new ArrayList<>();
        if (array == null) {
            return videos;
        }
        for (int i = 0; i < array.length(); i++) {
            VideoInfoItem item = gson.fromJson(array.optJSONObject(i).toString(), VideoInfoItem.class);
            item.videoIndex = item.awemeId;
            videos.add(item);
        }
        return videos;
    }
}
