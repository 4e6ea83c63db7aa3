/*
 * Fetches init switch parameters from the server and publishes them to CommonCoreData, falling
 * back to a cached copy when the fetch fails. start decides whether to fetch at all; if the
 * network is down it waits for a network-available callback, then requestDataLinkSwitch hands the
 * work to the network executor, where doRequest makes up to three POST attempts with timeouts
 * taken from settings. A fetch normally ends in onRequestSuccess or onRequestFailure, which set
 * the data and run the completion callback on the main thread. Successes are also written to the
 * cache that failures read back, and each attempt reports an init_switch_result event through
 * sendResultLog.
 */
package jaldalix.common.host

import android.content.Context
import android.os.Looper
import com.bytedance.ttgame.tob.common.host.api.config.InitSwitchData
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeManager
import com.bytedance.ttgame.tob.common.host.base.api.utils.NetworkChangeReceiver
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import osdk.okhttp3.FormBody
import osdk.okhttp3.OkHttpClient
import osdk.okhttp3.Request

/**
 * 拉取初始化开关参数（InitSwitchData），请求失败时回退到缓存。
 */
class InitSwitchHelper : NetworkChangeReceiver.INetworkAvailable {

    companion object {
        private const val TAG = "InitSwitch"
        private const val CACHE_KEY = "key_cached_init_switch_data"

        /**
         * Codes sent as fail_status for each attempt; STATUS_OK goes out whenever a successful
         * HTTP response with a body ends the loop, including when its status_code is not 0.
         */
        private const val STATUS_OK = 0
        private const val ERROR_RESPONSE_FAIL = -199
        private const val ERROR_BODY_NULL = -200
        private const val ERROR_IO = -201
        private const val ERROR_JSON = -202
        private const val ERROR_JSON_SYNTAX = -203
        private const val ERROR_UNKNOWN = -299

        private const val SDK_INIT_PARAMS_URL =
            "https://api.example/osdk/gamecp/account/v1/get_sdk_init_params/"

        /**
         * Synchronized lazy initialization creates a single instance on first access from any
         * thread; getInstance returns that same instance.
         */
        val INSTANCE: Lazy<InitSwitchHelper> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                InitSwitchHelper()
            }

        fun getInstance(): InitSwitchHelper = INSTANCE.value

        private fun invokeCallback(onCompleted: () -> Unit) {
            onCompleted()
        }

        /**
         * Total number of attempts, counting the first one; also the retryCount at which
         * sendResultLog marks is_last_time.
         */
        private const val MAX_RETRY_COUNT = 3

        /**
         * Runs on the network executor thread and blocks on each call. A successful HTTP response
         * ends the loop at once, whatever its status_code, and so does a null body, without
         * another attempt. HTTP error codes and exceptions move on to the next attempt, and the
         * cache fallback after the loop runs only once all attempts have failed.
         */
        private fun doRequest(instance: InitSwitchHelper, context: Context, onCompleted: () -> Unit, startTimeMillis: Long) {
            val request = instance.buildInitSwitchRequest(context)
            // The builder is kept across attempts; only its timeouts change before a fresh client
            // is built for each call.
            val client = OkHttpClient().newBuilder()
                .retryOnConnectionFailure(true)
                .followRedirects(true)

            // Must be non-empty: the index and last() below are evaluated outside the try, so an
            // empty list throws out of doRequest.
            val timeouts = instance.getRetryTimeouts()

            // 按配置的超时依次重试，配置不足时沿用最后一个超时
            for (i in 1..MAX_RETRY_COUNT) {
                val nextTimeoutIndex = i - 1
                // Example: timeouts [2000, 5000] give 2000 ms on attempt 1 and 5000 ms on attempts
                // 2 and 3.
                val timeout = if (nextTimeoutIndex < timeouts.size) timeouts[nextTimeoutIndex] else timeouts.last()
                // Stays empty in the log lines when the attempt fails before a response arrives.
                var requestLogId: String? = ""
                val attemptStartTime = System.currentTimeMillis()

                try {
                    ALogger.i(TAG, "[initSwitch]Retrying request with timeout: $timeout ms")

                    client.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    client.readTimeout(timeout, TimeUnit.MILLISECONDS)
                    client.writeTimeout(timeout, TimeUnit.MILLISECONDS)

                    val response = client.build().newCall(request).execute()
                    requestLogId = response.headers()["x-tt-logid"]

                    if (response.isSuccessful) {
                        val responseBody = response.body() ?: run {
                            instance.onRequestFailure(onCompleted)
                            instance.sendResultLog(
                                false,
                                ERROR_BODY_NULL,
                                "Request Fail with RespondBody null",
                                attemptStartTime,
                                startTimeMillis,
                                i,
                                timeout
                            )
                            ALogger.e(TAG, "[initSwitch]Request Fail with RespondBody null, log_id: $requestLogId")
                            return
                        }
                        // A JSONException here or a JsonSyntaxException from the Gson conversion
                        // below is caught further down and leads to another attempt, not to the
                        // cache fallback.
                        val responseData = JSONObject(responseBody.string())
                        // A non-zero status_code is handled like a failed fetch, so cached data is
                        // published, yet the code below still reports success and returns without
                        // another attempt.
                        if (responseData.get("status_code") != 0) {
                            ALogger.w(TAG, "[initSwitch]Request Success with status_code！=0, log_id: $requestLogId responseData: $responseData")
                            instance.onRequestFailure(onCompleted)
                        } else {
                            val data = responseData.get("data").toString()
                            ALogger.i(TAG, "[initSwitch]Request Success ,data $data, log_id: $requestLogId")
                            val initSwitchData = instance.gson.fromJson(data, InitSwitchData::class.java)
                            // dataFrom 1 marks network data; cached data uses 2 and a skipped
                            // request -1.
                            instance.onRequestSuccess(initSwitchData.copy(dataFrom = 1), onCompleted)
                        }
                        instance.sendResultLog(
                            true,
                            STATUS_OK,
                            "",
                            attemptStartTime,
                            startTimeMillis,
                            i,
                            timeout
                        )
                        return
                    } else {
                        instance.sendResultLog(
                            false,
                            ERROR_RESPONSE_FAIL,
                            "网络请求失败,code:[${response.code()}] msg:${response.message()}",
                            attemptStartTime,
                            startTimeMillis,
                            i,
                            timeout
                        )
                        ALogger.e(TAG, "[initSwitch]Request failed with code: ${response.code()}, log_id: $requestLogId")
                        // Closing releases the unread body before the next attempt opens a new
                        // call.
                        response.close()
                    }
                } catch (e: IOException) {
                    instance.sendResultLog(
                        false,
                        ERROR_IO,
                        e.toString(),
                        attemptStartTime,
                        startTimeMillis,
                        i,
                        timeout
                    )
                    ALogger.e(TAG, "[initSwitch]Request failed with exception: $e, log_id: $requestLogId")
                } catch (e: JsonSyntaxException) {
                    instance.sendResultLog(
                        false,
                        ERROR_JSON_SYNTAX,
                        e.toString(),
                        attemptStartTime,
                        startTimeMillis,
                        i,
                        timeout
                    )
                    ALogger.e(TAG, "[initSwitch]Json Parse with exception: $e, log_id: $requestLogId")
                } catch (e: JSONException) {
                    instance.sendResultLog(
                        false,
                        ERROR_JSON,
                        e.toString(),
                        attemptStartTime,
                        startTimeMillis,
                        i,
                        timeout
                    )
                    ALogger.e(TAG, "[initSwitch]Json Exception with exception: $e, log_id: $requestLogId")
                } catch (e: Exception) {
                    instance.sendResultLog(
                        false,
                        ERROR_UNKNOWN,
                        e.toString(),
                        attemptStartTime,
                        startTimeMillis,
                        i,
                        timeout
                    )
                    ALogger.e(TAG, "[initSwitch]Exception with exception: $e, log_id: $requestLogId")
                }
            }

            // Reached only after every attempt ended with an HTTP error code or an exception.
            instance.onRequestFailure(onCompleted)
        }
    }

    /**
     * Set by start and read again by isAvailable when the network returns; start must run first,
     * or the lateinit access throws.
     */
    private lateinit var context: Context
    private lateinit var onCompleted: () -> Unit

    private val gson = Gson()

    /**
     * Sends the app id, package name, SDK type and version, the enabled module ids as a JSON array
     * string such as [2,3], and the data-check flag as "true" or "false".
     */
    private fun buildInitSwitchRequest(context: Context): Request {
        val body = FormBody.Builder()
            .add("app_id", CommonCoreData.getInstance().config.appId)
            .add("os", "1")
            .add("package_name", context.packageName)
            .add("modules", getModulesJson().toString())
            .add("is_data_check", isDataCheck().toString())
            .add("osdk_type", CommonCoreData.getInstance().config.osdkType)
            .add("osdk_version", CommonCoreData.getInstance().hostVersion.first)
            .build()

        // Joins every field name and value into one log line before the request is sent.
        var requestFormFieldLog = ""
        for (i in 0 until body.size()) {
            requestFormFieldLog += "[${body.name(i)}]: ${body.value(i)} "
        }
        ALogger.i(TAG, "[initSwitch]request form body: $requestFormFieldLog")

        return Request.Builder()
            .url(SDK_INIT_PARAMS_URL)
            .post(body)
            .build()
    }

    /**
     * The start time is taken before scheduling, so total_duration also counts time spent waiting
     * in the executor queue.
     */
    private fun requestDataLinkSwitch(context: Context, onCompleted: () -> Unit) {
        ALogger.i(TAG, "[initSwitch]Request DataLinkSwitch")
        val startTimestamp = System.currentTimeMillis()
        CommonCoreData.getInstance().sendLog("init_switch_request", null)
        AppExecutors.getInstance().networkIO().execute {
            doRequest(this, context, onCompleted, startTimestamp)
        }
    }

    /**
     * Falls back to a default InitSwitchData when nothing is cached, when Gson yields null, or
     * when parsing throws, so the failure path always has a value to publish.
     */
    private fun loadCachedInitSwitchData(): InitSwitchData {
        val cachedJson = CachedDataUtils.getString(CACHE_KEY)
        if (cachedJson.isNullOrEmpty()) return InitSwitchData()
        return try {
            gson.fromJson(cachedJson, InitSwitchData::class.java)?.copy(dataFrom = 2) ?: InitSwitchData()
        } catch (e: Exception) {
            ALogger.e(TAG, "[initSwitch]Json Parse with exception: ${e.message}")
            InitSwitchData()
        }
    }

    private fun getRetryTimeouts(): List<Long> = SettingsProvider.instance.getSettings().initSwitchTimeouts

    private fun getModulesJson(): JSONArray {
        val modules = CommonCoreData.getInstance().components
        // The result keeps enum declaration order: components containing "share" and "aweme" give
        // [2, 3]. Component names without a matching entry are dropped.
        val moduleIds = ModuleType.values().filter { modules.contains(it.moduleName) }.map { it.value }
        ALogger.i(TAG, "[initSwitch]module: $moduleIds")
        return JSONArray(moduleIds)
    }

    private fun isDataCheck(): Boolean {
        return ApkChannelUtils.isDataCheck()
    }

    /**
     * Stores the context and callback that isAvailable reuses later. When no request is needed,
     * the callback still runs through notifyOnMainThread after default data is published.
     */
    fun start(context: Context, onCompleted: () -> Unit) {
        this.context = context
        this.onCompleted = onCompleted
        val needRequestDataLinkSwitch = CommonCoreData.getInstance().needRequestDataLinkSwitch()
        if (needRequestDataLinkSwitch) {
            if (NetworkChangeReceiver.isNetworkAvailable(context)) {
                requestDataLinkSwitch(context, onCompleted)
            } else {
                // Nothing runs the callback until isAvailable later reports true.
                NetworkChangeManager.getInstance().register(context, this@InitSwitchHelper)
            }
        } else {
            ALogger.i(TAG, "[initSwitch]No need to request DataLinkSwitch")
            // dataFrom -1 marks that no request was made.
            CommonCoreData.getInstance().setInitSwitchData(InitSwitchData(dataFrom = -1))
            notifyOnMainThread(onCompleted)
        }
    }

    /**
     * Unregisters before requesting, so a later network change does not start a second fetch;
     * false events are only logged.
     */
    override fun isAvailable(isAvailable: Boolean) {
        ALogger.i(TAG, "[initSwitch]Network is changed available：$isAvailable")
        if (isAvailable) {
            NetworkChangeManager.getInstance().unRegisterNetworkChangeReceiver(context, this@InitSwitchHelper)
            requestDataLinkSwitch(context, onCompleted)
        }
    }

    /**
     * Runs the callback inline when already on the main thread, otherwise posts it there; fetch
     * results arrive on the network thread, so they are posted.
     */
    private fun notifyOnMainThread(onCompleted: () -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onCompleted()
        } else {
            AppExecutors.getInstance().mainThread().execute { invokeCallback(onCompleted) }
        }
    }

    /**
     * Caches before publishing, so a later failed fetch can reuse this data.
     */
    private fun onRequestSuccess(data: InitSwitchData, onCompleted: () -> Unit) {
        ALogger.i(TAG, "[initSwitch]onRequestSuccess $data")
        cacheInitSwitchData(data)
        CommonCoreData.getInstance().setInitSwitchData(data)
        notifyOnMainThread(onCompleted)
    }

    private fun onRequestFailure(onCompleted: () -> Unit) {
        val defaultData = loadCachedInitSwitchData()
        CommonCoreData.getInstance().setInitSwitchData(defaultData)
        ALogger.i(TAG, "[initSwitch]onRequestFail use cache $defaultData")
        notifyOnMainThread(onCompleted)
    }

    /**
     * Errors while serializing or storing are swallowed; the data already published is not
     * affected.
     */
    private fun cacheInitSwitchData(data: InitSwitchData) {
        runCatching {
            CachedDataUtils.putString(CACHE_KEY, gson.toJson(data))
        }
    }

    /**
     * duration and this_duration both hold the time since this attempt began, while total_duration
     * counts from the start of the whole request. Example: a failed attempt 3 gives request_time 3
     * and is_last_time true, while a failed attempt 2 gives false.
     */
    private fun sendResultLog(
        isSuccess: Boolean,
        statusCode: Int,
        message: String,
        timestampMillis: Long,
        startTimeMillis: Long,
        retryCount: Int,
        nextTimeoutInterval: Long,
    ) {
        val duration = System.currentTimeMillis() - timestampMillis
        val totalDuration = System.currentTimeMillis() - startTimeMillis

        val isLastTime = isSuccess || retryCount == MAX_RETRY_COUNT

        // Create the log data object
        val logData = JSONObject().apply {
            put("result", if (isSuccess) "success" else "fail")
            put("fail_status", statusCode)
            put("fail_msg", message)
            put("duration", duration)
            put("this_duration", duration)
            put("request_time", retryCount)
            put("is_last_time", isLastTime)
            put("total_duration", totalDuration)
            put("timeout_interval", nextTimeoutInterval)
        }

        CommonCoreData.getInstance().sendLog("init_switch_result", logData)
    }

    /**
     * value is the id sent in the modules form field; moduleName is matched against CommonCoreData
     * components.
     */
    enum class ModuleType(val value: Int, val moduleName: String) {
        DataLink(1, "datalink"),
        Douyin(2, "aweme"),
        Share(3, "share"),
        ScreenRecord(4, "screenrecord"),
        CloudGame(5, "cloudgame"),
        Broadcast(6, "livebroadcast"),
        TeamPlay(7, "teamplay"),
        Profile(8, "profile"),
        UG(9, "ug"),
        Channel(10, "channel"),
        Skip11(11, "skip 11 for ios official pay"),
        WebView(12, "webview")
    }
}
