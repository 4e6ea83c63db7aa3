/*
 * Validates profile card requests and turns the results into open model objects for the caller's
 * ProfileCallback. Each public method first records the call with OpenEventHelper.mobApiInvoke. It
 * then checks the context, the RequestModel and its own arguments. A failed check reports code
 * 20002 at once, on the caller's thread. A request that passes is wrapped in a Runnable and handed
 * to ThreadUtils.summit, where ProfileDataLoader does the fetch or update. Loader failures reach
 * the caller with their code and message unchanged. Successful profile and video data is mapped
 * through toBaseInfo, buildProfileModel and convertVideoList.
 */
package com.bytedance.sdk.open.aweme.openprofile

import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.open.aweme.helper.OpenEventHelper
import com.bytedance.sdk.open.aweme.openprofile.api.BaseProfileApi
import com.bytedance.sdk.open.aweme.openprofile.api.ProfileCallback
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenBaseInfo
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenProfileModel
import com.bytedance.sdk.open.aweme.openprofile.openmodel.OpenVideoInfo
import com.bytedance.sdk.open.aweme.openprofile.openmodel.RequestModel
import com.bytedance.sdk.open.aweme.utils.LogUtils
import com.bytedance.sdk.open.aweme.utils.ThreadUtils
import org.json.JSONObject

open class DouYinProfileApiImpl : BaseProfileApi {

    /**
     * The single loader instance that the four public methods share for their network work.
     */
    private val dataLoader = ProfileDataLoader()

    /**
     * Copies the response field by field, but two flags come from fields with other names:
     * authCardVideo is read from hasCustomCover, and isViewMore from isPrivateAccount.
     */
    private fun toBaseInfo(data: UserProfileResponse): OpenBaseInfo {
        return OpenBaseInfo().apply {
            nickName = data.nickName
            avatar = data.avatar
            fanCount = data.fanCount
            videoDiggCount = data.videoDiggCount
            isSecret = data.isSecret
            hasSetCustomVideo = data.hasSetCustomVideo
            showType = data.showType
            customVideoCount = data.customVideoCount
            authCardVideo = data.hasCustomCover
            isViewMore = data.isPrivateAccount
            signature = data.signature
            // uniqueId prefers a non-empty bio and otherwise uses a non-zero followerCount as
            // text, so bio null with followerCount 42 gives "42"; when both are empty or zero,
            // return@apply leaves uniqueId at its default.
            uniqueId = when {
                TextUtils.isEmpty(data.bio).not() -> data.bio.toString()
                data.followerCount != 0 -> data.followerCount.toString()
                else -> return@apply
            }
        }
    }

    /**
     * The error fields are copied across even though fetchDouYinCardModel only calls this after
     * seeing errCode 0, so they carry the success values.
     */
    private fun buildProfileModel(data: UserProfileResponse): OpenProfileModel {
        return OpenProfileModel().apply {
            errCode = data.errCode
            errMsg = data.errMsg
            subErrCode = data.subErrCode
            subErrMsg = data.subErrMsg
            baseInfo = toBaseInfo(data)
            openVideoInfos = convertVideoList(data.videos)
        }
    }

    /**
     * A null list gives an empty result rather than null, and only entries with at least one video
     * URL are kept; three items where one has a null or empty videoUrlList yield two entries.
     */
    private fun convertVideoList(videoInfoList: List<VideoInfoItem>?): ArrayList<OpenVideoInfo> {
        val result = ArrayList<OpenVideoInfo>()
        videoInfoList?.forEach { s ->
            val video = OpenVideoInfo().apply {
                videoId = s.awemeId
                title = s.desc
                diggCount = s.diggCount
                videoWidth = s.videoWidth
                videoHeight = s.videoHeight
                coverUrlList = s.coverUrls
                videoUrlList = s.videoUrls
                isClientTop = s.isClientKeyTopItem
            }
            if (!video.videoUrlList.isNullOrEmpty()) {
                result.add(video)
            }
        }
        return result
    }

    /**
     * Returns false after it has already reported 20002 through the callback, so callers must
     * return at once to avoid a second report; with a null callback the failure is only logged.
     */
    private fun <T> validateRequest(model: RequestModel?, callback: ProfileCallback<T>?): Boolean {
        if (model == null) {
            LogUtils.w(TAG, "model is null")
            callback?.onFail(20002, "model is null")
            return false
        }
        if (TextUtils.isEmpty(model.showCardOpenId)) {
            LogUtils.w(TAG, "showCardOpenId is empty")
            callback?.onFail(20002, "showCardOpenId is empty")
            return false
        }
        return true
    }

    override fun fetchDouYinCardModel(
        context: Context?,
        model: RequestModel?,
        callback: ProfileCallback<OpenProfileModel>?,
    ) {
        OpenEventHelper.mobApiInvoke("fetchDouYinCardModel")
        // The context is pinned to a local val, so the Runnable captures a value already known to
        // be non-null.
        val mContext = context
        if (mContext == null) {
            LogUtils.w(TAG, "fetchDouYinCardModel context == null")
            callback?.onFail(20002, "context is null")
            return
        }
        // After this check the model is known to be non-null, which is what the model!! inside the
        // task relies on.
        if (!validateRequest(model, callback)) return
        ThreadUtils.summit(Runnable {
            dataLoader.fetchProfile(mContext, model!!, true,
                object : RequestCallback<UserProfileResponse> {
                    override fun onSuccess(data: UserProfileResponse?) {
                        // A null body is reported as 20001, and a non-zero errCode passes the
                        // response's own code and message to the caller; only errCode 0 reaches
                        // buildProfileModel.
                        if (data == null) {
                            LogUtils.w(TAG, "fetchDouYinCardModel data ==null")
                            callback?.onFail(20001, "model is empty")
                            return
                        }
                        if (data.errCode != 0) {
                            LogUtils.w(TAG, "fetchDouYinCardModel  errCode=${data.errCode}")
                            callback?.onFail(data.errCode, data.errMsg)
                            return
                        }
                        callback?.onSuccess(buildProfileModel(data))
                    }
                    // Transport failures from the loader are forwarded unchanged.
                    override fun onFail(code: Int, msg: String?) {
                        callback?.onFail(code, msg)
                    }
                })
        })
    }

    override fun getVideoUrlList(
        context: Context?,
        model: RequestModel?,
        videoIds: List<String>?,
        callback: ProfileCallback<List<OpenVideoInfo>>?,
    ) {
        OpenEventHelper.mobApiInvoke("getVideoUrlList")
        // This null-context failure uses the message "param error", unlike the "context is null"
        // message in fetchDouYinCardModel.
        if (context == null) {
            callback?.onFail(20002, "param error")
            return
        }
        if (!validateRequest(model, callback)) return
        // The check order decides which error the caller sees first: context, then model and
        // showCardOpenId, then videoIds.
        if (videoIds.isNullOrEmpty()) {
            callback?.onFail(20002, "videoIds is empty")
            return
        }
        ThreadUtils.summit(Runnable {
            dataLoader.fetchVideoList(context, model!!, videoIds, true,
                object : ProfileDataLoader.FetchCallback {
                    // filterReason is not passed on, and convertVideoList drops videos without
                    // URLs, so the list can be shorter than videoIds.
                    override fun onSuccess(videoInfos: List<VideoInfoItem>, filterReason: JSONObject) {
                        val result = convertVideoList(videoInfos)
                        callback?.onSuccess(result)
                    }
                    override fun onFail(code: Int, msg: String) {
                        callback?.onFail(code, msg)
                    }
                })
        })
    }

    override fun switchCardShowMode(
        context: Context?,
        model: RequestModel?,
        mode: String?,
        callback: ProfileCallback<Boolean>?,
    ) {
        OpenEventHelper.mobApiInvoke("switchCardShowMode")
        if (context == null) {
            callback?.onFail(20002, "param error")
            return
        }
        if (!validateRequest(model, callback)) return
        // Checked after validateRequest, so a missing model is reported before a missing mode.
        if (mode == null) {
            callback?.onFail(20002, "mode is null")
            return
        }
        // A null isHost counts the same as false, so only a model that explicitly says host gets
        // through.
        if (model?.isHost != true) {
            callback?.onFail(20002, "only host support")
            return
        }
        ThreadUtils.summit(Runnable {
            dataLoader.switchShowMode(context, model, mode, true,
                object : RequestCallback<Boolean> {
                    override fun onSuccess(data: Boolean?) {
                        // A null result from the loader is reported as false, so callers always
                        // receive a non-null Boolean.
                        callback?.onSuccess(data ?: false)
                    }
                    override fun onFail(code: Int, msg: String?) {
                        callback?.onFail(code, msg)
                    }
                })
        })
    }

    /**
     * Runs the same checks as switchCardShowMode, with videoId taking the place of mode.
     */
    override fun updateCoverVideo(
        context: Context?,
        model: RequestModel?,
        videoId: String?,
        callback: ProfileCallback<Boolean>?,
    ) {
        OpenEventHelper.mobApiInvoke("updateCoverVideo")
        if (context == null) {
            callback?.onFail(20002, "param error")
            return
        }
        if (!validateRequest(model, callback)) return
        if (videoId == null) {
            callback?.onFail(20002, "videoId is null")
            return
        }
        if (model?.isHost != true) {
            callback?.onFail(20002, "only host support")
            return
        }
        ThreadUtils.summit(Runnable {
            dataLoader.updateCoverVideo(context, model, videoId,
                object : RequestCallback<Boolean> {
                    override fun onSuccess(data: Boolean?) {
                        // Unlike switchCardShowMode, a null result is passed through as null
                        // rather than turned into false.
                        callback?.onSuccess(data)
                    }
                    override fun onFail(code: Int, msg: String?) {
                        callback?.onFail(code, msg)
                    }
                })
        })
    }

    companion object {
        private const val TAG = "DouYinProfileApiImpl"
    }
}
