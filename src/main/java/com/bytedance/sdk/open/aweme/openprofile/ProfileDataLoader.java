package com.bytedance.sdk.open.aweme.openprofile;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel;
import com.bytedance.sdk.open.aweme.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the card requests against the open platform and turns the answers into the card's models.
 * newApi true builds them with ProfileRequests (the new API), false with ProfileRequests2 (the
 * game cards). Answers come as {err_no, err_msg, data, log_id} (ApiResponse2) or {err_no, err_msg,
 * extra} (ApiError); an answer that does not arrive or cannot be read fails with 20001. Calls
 * block: run them on a worker.
 */
public class ProfileDataLoader {
    private static final String TAG = "ProfileDataLoader";
    private static final int REQUEST_FAILED = 20001;
    private static final Type ANSWER = new TypeToken<ApiResponse2<JsonElement>>() {}.getType();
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
        JsonObject answer = execute(context, request, model, newApi);
        if (answer == null) {
            listener.onFail(REQUEST_FAILED, "request failed");
            return;
        }
        ApiError error = gson.fromJson(answer, ApiError.class);
        UserProfileResponse response = new UserProfileResponse();
        response.errCode = error.getErrNo();
        response.errMsg = error.getErrMsg();
        if (error.getExtra() != null) {
            response.subErrCode = error.getExtra().getSubErrorCode();
            response.subErrMsg = error.getExtra().getSubDescription();
        }
        JSONObject data = data(answer);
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
            JsonObject answer = execute(context, request, model, newApi);
            if (answer == null) {
                callback.onFail(REQUEST_FAILED, "request failed");
                return;
            }
            ApiError error = gson.fromJson(answer, ApiError.class);
            if (error.getErrNo() != 0) {
                callback.onFail(error.getErrNo(), error.getErrMsg());
                return;
            }
            JSONObject data = data(answer);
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
        JsonObject answer = execute(context, request, model, newApi);
        ApiError error = answer == null ? null : gson.fromJson(answer, ApiError.class);
        if (answer == null) {
            listener.onFail(REQUEST_FAILED, "request failed");
        } else if (error.getErrNo() != 0) {
            listener.onFail(error.getErrNo(), error.getErrMsg());
        } else {
            JsonElement data = gson.<ApiResponse2<JsonElement>>fromJson(answer, ANSWER).getData();
            listener.onSuccess(data != null && data.isJsonPrimitive() && data.getAsBoolean());
        }
    }

    /**
     * The answer's JSON object, or null. The new API's builders leave the credentials to the
     * request layer: it sends the host's token for the host's own card, else the client token.
     */
    private JsonObject execute(Context context, OpenHostRequest request, RequestModel model, boolean newApi) {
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
            return JsonParser.parseString(response.body.stringBody()).getAsJsonObject();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /** The answer's data object, read through ApiResponse2, as the readers below take it, or null. */
    private JSONObject data(JsonObject answer) {
        JsonElement data = gson.<ApiResponse2<JsonElement>>fromJson(answer, ANSWER).getData();
        try {
            return data != null && data.isJsonObject() ? new JSONObject(data.toString()) : null;
        } catch (JSONException e) {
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
