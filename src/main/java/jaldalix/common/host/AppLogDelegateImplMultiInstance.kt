/*
 * Implements the AppLog delegate by forwarding each call to one AppLog instance that this object
 * holds and creates on first use. Identity getters turn null results into empty strings. The typed
 * event methods build a JSONObject, putting caller-supplied extra parameters in first and the
 * fixed keys after, then send a named event with EVENT_TYPE_V3. A JSONException raised while
 * building the parameters is logged and the event is dropped. Because every method goes through
 * the same lazily created instance, setters called before init act on the same object that init
 * later configures.
 */
package jaldalix.common.host

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.IActiveCustomParamsCallback
import com.bytedance.applog.IAppLogInstance
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.ISessionObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.Level
import com.bytedance.applog.event.IEventHandler
import com.bytedance.applog.game.WhalerGameHelper
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.AppLogDelegate
import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.IAppLogWhalerGameHelper
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * AppLog多实例代理实现
 */
class AppLogDelegateImplMultiInstance : AppLogDelegate {

    /**
     * TAG labels every ALogger line written here, so it stays in step with the class name only if
     * both are changed together.
     */
    companion object {
        private const val TAG = "AppLogDelegateImplMultiInstance"
        
        /**
         * Passed as the eventType argument by every typed event method and by no other method; the
         * untyped onEventV3 overloads do not use it.
         */
        const val EVENT_TYPE_V3 = 1
    }

    // 独立的AppLog实例，首次使用时创建
    private val lazyAppLogInstance: IAppLogInstance by lazy { AppLog.newInstance() }

    /**
     * Copies caller extras into the event JSON, skipping keys for which TextUtils.isEmpty is true
     * (null or ""). Callers run this before putting their fixed keys, so a fixed key with the same
     * name wins: extras {"coin_num": 99} with coinNum 5 send coin_num 5. A value that
     * JSONObject.put rejects throws JSONException, which the caller's catch turns into a dropped
     * event.
     */
    private fun putOtherParams(otherParams: HashMap<String, Any>?, json: JSONObject) {
        // A null map and an empty map both leave the JSON unchanged, so events without extras need
        // no special handling.
        if (otherParams == null || otherParams.isEmpty()) return
        
        for (entry in otherParams.entries) {
            if (!TextUtils.isEmpty(entry.key)) {
                json.put(entry.key, entry.value)
            }
        }
    }

    /**
     * Single access point for the instance, so every method here shares one AppLog object per
     * delegate.
     */
    private fun getAppLogInstance(): IAppLogInstance {
        return lazyAppLogInstance
    }

    /**
     * Booleans go out as the strings "yes"/"no", not JSON true/false; every is_success and
     * is_virtual_currency field uses this.
     */
    private fun toYesNo(value: Boolean): String {
        return if (value) "yes" else "no"
    }

    override fun addDataObserver(dataObserver: IDataObserver) {
        getAppLogInstance().addDataObserver(dataObserver)
    }

    override fun addNetCommonParams(
        context: Context,
        url: String,
        isApi: Boolean,
        level: Level
    ): String {
        // A null result from the instance becomes "", so callers always receive a non-null URL
        // string.
        return getAppLogInstance().addNetCommonParams(context, url, isApi, level) ?: ""
    }

    override fun addSessionHook(hook: ISessionObserver) {
        getAppLogInstance().addSessionHook(hook)
    }

    override fun costCoins(
        coinType: String,
        method: String,
        coinNum: Int,
        otherParams: HashMap<String, Any>?
    ) {
        // The JSON is built before onEventV3 is called, so a failing put means the gt_cost_coins
        // event is not sent at all; the failure is only logged.
        try {
            val eventParams = JSONObject()
            putOtherParams(otherParams, eventParams)
            eventParams.put("coin_type", coinType)
            eventParams.put("method", method)
            eventParams.put("coin_num", coinNum)
            getAppLogInstance().onEventV3("gt_cost_coins", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "costCoins JSON handle failed", e)
        }
    }

    override fun endPlay(
        ectypeName: String,
        result: String,
        duration: Int,
        otherParams: HashMap<String, Any>?
    ) {
        try {
            val eventParams = JSONObject()
            // Maps the caller's result string onto WhalerGameHelper.Result; any value that matches
            // none of the three constants, e.g. "abc", is reported as SUCCESS.
            val resultType = when (result) {
                IAppLogWhalerGameHelper.UNCOMPLETED -> WhalerGameHelper.Result.UNCOMPLETED
                IAppLogWhalerGameHelper.SUCCESS -> WhalerGameHelper.Result.SUCCESS
                IAppLogWhalerGameHelper.FAIL -> WhalerGameHelper.Result.FAIL
                else -> WhalerGameHelper.Result.SUCCESS
            }
            // Extras go in first, so ectype_name, result and duration override same-named extras.
            putOtherParams(otherParams, eventParams)
            eventParams.put("ectype_name", ectypeName)
            // Sends the enum's gameResult value, not the caller's original string.
            eventParams.put("result", resultType.gameResult)
            eventParams.put("duration", duration)
            getAppLogInstance().onEventV3("gt_end_play", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "endPlay JSON handle failed", e)
        }
    }

    override fun flush() {
        getAppLogInstance().flush()
    }

    override fun getAppId(): String {
        // As with the other identity getters below, null from the instance is returned as "", so
        // callers cannot tell an unset value from an empty one.
        return getAppLogInstance().getAppId() ?: ""
    }

    override fun getClientUdid(): String {
        return getAppLogInstance().clientUdid ?: ""
    }

    override fun getCoins(
        coinType: String,
        method: String,
        coinNum: Int,
        otherParams: HashMap<String, Any>?
    ) {
        // Same key layout as costCoins, sent as gt_get_coins; extras are overridden by coin_type,
        // method and coin_num.
        try {
            val eventParams = JSONObject()
            putOtherParams(otherParams, eventParams)
            eventParams.put("coin_type", coinType)
            eventParams.put("method", method)
            eventParams.put("coin_num", coinNum)
            getAppLogInstance().onEventV3("gt_get_coins", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "getCoins JSON handle failed", e)
        }
    }

    override fun getDid(): String {
        return getAppLogInstance().getDid() ?: ""
    }

    override fun getEncryptAndCompress(): Boolean {
        // Returned as is; no default is applied here.
        return getAppLogInstance().getEncryptAndCompress()
    }

    override fun getIid(): String {
        return getAppLogInstance().getIid() ?: ""
    }

    override fun getInitConfig(): InitConfig? {
        // The only getter that passes null through, so callers must handle a missing config.
        return getAppLogInstance().initConfig
    }

    override fun getOpenUdid(): String {
        return getAppLogInstance().getOpenUdid() ?: ""
    }

    override fun getSessionId(): String {
        return getAppLogInstance().getSessionId() ?: ""
    }

    override fun getSsid(): String {
        return getAppLogInstance().getSsid() ?: ""
    }

    override fun getUdid(): String {
        return getAppLogInstance().getUdid() ?: ""
    }

    override fun getUserID(): String {
        return getAppLogInstance().getUserID() ?: ""
    }

    override fun getUserUniqueID(): String {
        return getAppLogInstance().getUserUniqueID() ?: ""
    }

    /**
     * Logs, then hands context, config and the resumed Activity to the shared instance. Calls made
     * through this delegate before init already use that same instance, because it is created on
     * first access rather than here.
     */
    override fun init(context: Context, config: InitConfig, resumeActivity: Activity) {
        ALogger.i(TAG, "init call")
        getAppLogInstance().init(context, config, resumeActivity)
    }

    override fun levelUp(
        lev: Int,
        getExp: Int,
        method: String,
        aflev: Int,
        otherParams: HashMap<String, Any>?
    ) {
        // lev is put last, after get_exp, method and aflev, and after any extras, so none of them
        // can replace it.
        try {
            val eventParams = JSONObject()
            putOtherParams(otherParams, eventParams)
            eventParams.put("get_exp", getExp)
            eventParams.put("method", method)
            eventParams.put("aflev", aflev)
            eventParams.put("lev", lev)
            getAppLogInstance().onEventV3("gt_levelup", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "levelUp JSON handle failed", e)
        }
    }

    /**
     * Sends access_account with the account type and a "yes"/"no" success flag.
     */
    override fun onEventAccessAccount(accountType: String, isSuccess: Boolean) {
        try {
            val eventParams = JSONObject()
            eventParams.put("account_type", accountType)
            eventParams.put("is_success", toYesNo(isSuccess))
            getAppLogInstance().onEventV3("access_account", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventAccessAccount JSON handle failed", e)
        }
    }

    /**
     * Same pattern as onEventAccessAccount, keyed by payment_channel and sent as
     * access_payment_channel.
     */
    override fun onEventAccessPaymentChannel(paymentChannel: String, isSuccess: Boolean) {
        try {
            val eventParams = JSONObject()
            eventParams.put("payment_channel", paymentChannel)
            eventParams.put("is_success", toYesNo(isSuccess))
            getAppLogInstance().onEventV3("access_payment_channel", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventAccessPaymentChannel JSON handle failed", e)
        }
    }

    override fun onEventAddCart(
        contentType: String,
        contentName: String,
        contentId: String,
        contentNumber: Int,
        isSuccess: Boolean
    ) {
        // content_num carries contentNumber; there are no extras, so the event holds exactly these
        // five keys.
        try {
            val eventParams = JSONObject()
            eventParams.put("content_type", contentType)
            eventParams.put("content_name", contentName)
            eventParams.put("content_id", contentId)
            eventParams.put("content_num", contentNumber)
            eventParams.put("is_success", toYesNo(isSuccess))
            getAppLogInstance().onEventV3("add_cart", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventAddCart JSON handle failed", e)
        }
    }

    override fun onEventAddToFavorite(
        contentType: String,
        contentName: String,
        contentId: String,
        contentNumber: Int,
        isSuccess: Boolean
    ) {
        // Same five keys as onEventAddCart, sent under the event name add_to_favourite.
        try {
            val eventParams = JSONObject()
            eventParams.put("content_type", contentType)
            eventParams.put("content_name", contentName)
            eventParams.put("content_id", contentId)
            eventParams.put("content_num", contentNumber)
            eventParams.put("is_success", toYesNo(isSuccess))
            getAppLogInstance().onEventV3("add_to_favourite", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventAddToFavorite JSON handle failed", e)
        }
    }

    override fun onEventCheckOut(
        contentType: String,
        contentName: String,
        contentId: String,
        contentNumber: Int,
        isVirtualCurrency: Boolean,
        virtualCurrency: String,
        currency: String,
        isSuccess: Boolean,
        currencyAmount: Int
    ) {
        // Both boolean arguments are converted with toYesNo; currency_amount is an Int, so amounts
        // must already be whole units when passed in.
        try {
            val eventParams = JSONObject()
            eventParams.put("content_type", contentType)
            eventParams.put("content_name", contentName)
            eventParams.put("content_id", contentId)
            eventParams.put("content_num", contentNumber)
            eventParams.put("is_virtual_currency", toYesNo(isVirtualCurrency))
            eventParams.put("virtual_currency", virtualCurrency)
            eventParams.put("currency", currency)
            eventParams.put("is_success", toYesNo(isSuccess))
            eventParams.put("currency_amount", currencyAmount)
            getAppLogInstance().onEventV3("check_out", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventCheckOut JSON handle failed", e)
        }
    }

    /**
     * Sends create_gamerole with the role id as its only parameter.
     */
    override fun onEventCreateGameRole(gameRoleId: String) {
        try {
            val eventParams = JSONObject()
            eventParams.put("gamerole_id", gameRoleId)
            getAppLogInstance().onEventV3("create_gamerole", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventCreateGameRole JSON handle failed", e)
        }
    }

    /**
     * Sends log_in with the login method and a "yes"/"no" success flag.
     */
    override fun onEventLogin(method: String, isSuccess: Boolean) {
        try {
            val eventParams = JSONObject()
            eventParams.put("method", method)
            eventParams.put("is_success", toYesNo(isSuccess))
            getAppLogInstance().onEventV3("log_in", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventLogin JSON handle failed", e)
        }
    }

    override fun onEventPurchase(
        contentType: String,
        contentName: String,
        contentId: String,
        contentNumber: Int,
        paymentChannel: String,
        currency: String,
        isSuccess: Boolean,
        currencyAmount: Int
    ) {
        // Like onEventCheckOut but carries payment_channel instead of the virtual-currency fields;
        // all eight arguments become keys.
        try {
            val eventParams = JSONObject()
            eventParams.put("content_type", contentType)
            eventParams.put("content_name", contentName)
            eventParams.put("content_id", contentId)
            eventParams.put("content_num", contentNumber)
            eventParams.put("payment_channel", paymentChannel)
            eventParams.put("currency", currency)
            eventParams.put("is_success", toYesNo(isSuccess))
            eventParams.put("currency_amount", currencyAmount)
            getAppLogInstance().onEventV3("purchase", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventPurchase JSON handle failed", e)
        }
    }

    override fun onEventQuest(
        questId: String,
        questType: String,
        questName: String,
        questNo: Int,
        isSuccess: Boolean,
        description: String
    ) {
        // Sends quest with all six arguments as keys, is_success converted to "yes"/"no".
        try {
            val eventParams = JSONObject()
            eventParams.put("quest_id", questId)
            eventParams.put("quest_type", questType)
            eventParams.put("quest_name", questName)
            eventParams.put("quest_no", questNo)
            eventParams.put("is_success", toYesNo(isSuccess))
            eventParams.put("description", description)
            getAppLogInstance().onEventV3("quest", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventQuest JSON handle failed", e)
        }
    }

    override fun onEventRegister(method: String, isSuccess: Boolean) {
        try {
            // Builds the same two keys as onEventLogin, but through apply; a JSONException inside
            // apply is still caught below.
            val eventParams = JSONObject().apply {
                put("method", method)
                put("is_success", toYesNo(isSuccess))
            }
            getAppLogInstance().onEventV3("register", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventRegister JSON handle failed", e)
        }
    }

    /**
     * Sends update_level with a single level key.
     */
    override fun onEventUpdateLevel(level: Int) {
        try {
            val eventParams = JSONObject()
            eventParams.put("level", level)
            getAppLogInstance().onEventV3("update_level", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventUpdateLevel JSON handle failed", e)
        }
    }

    /**
     * Forwards the bare event name with no parameters and no event type.
     */
    override fun onEventV3(event: String) {
        getAppLogInstance().onEventV3(event)
    }

    /**
     * Sends view_content with three string keys; there is no success flag and no extras.
     */
    override fun onEventViewContent(contentType: String, contentName: String, contentId: String) {
        try {
            val eventParams = JSONObject()
            eventParams.put("content_type", contentType)
            eventParams.put("content_name", contentName)
            eventParams.put("content_id", contentId)
            getAppLogInstance().onEventV3("view_content", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "onEventViewContent JSON handle failed", e)
        }
    }

    override fun putCommonParams(
        context: Context,
        params: Map<String, String>,
        isApi: Boolean,
        level: Level
    ) {
        // Forwarded unchanged; no check for an empty params map is made here, unlike
        // setHeaderInfo.
        getAppLogInstance().putCommonParams(context, params, isApi, level)
    }

    override fun setActiveCustomParams(callback: IActiveCustomParamsCallback) {
        getAppLogInstance().setActiveCustomParams(callback)
    }

    /**
     * Pairs with getEncryptAndCompress, which reads back from the same instance.
     */
    override fun setEncryptAndCompress(encryptAndCompress: Boolean) {
        getAppLogInstance().setEncryptAndCompress(encryptAndCompress)
    }

    override fun setEventHandler(handler: IEventHandler) {
        getAppLogInstance().setEventHandler(handler)
    }

    override fun setExternalAbVersion(version: String) {
        getAppLogInstance().setExternalAbVersion(version)
    }

    /**
     * An empty map is ignored, so this cannot be used to send an empty header map to the instance.
     */
    override fun setHeaderInfo(custom: Map<String, Any>) {
        if (custom.isNotEmpty()) {
            // The entries are copied into a new HashMap, so later changes to the caller's map do
            // not reach the instance.
            getAppLogInstance().setHeaderInfo(HashMap<String, Any>(custom))
        }
    }

    override fun setUserAgent(ua: String) {
        getAppLogInstance().setUserAgent(ua)
    }

    /**
     * Takes a Long while getUserID returns a String, so callers reading the id back must parse it.
     */
    override fun setUserID(id: Long) {
        getAppLogInstance().setUserID(id)
    }

    override fun setUserUniqueID(id: String) {
        getAppLogInstance().setUserUniqueID(id)
    }

    /**
     * Extras go in first; ectype_name is put after them, so it overrides an extra with the same
     * key. Sent as gt_start_play, the counterpart of endPlay's gt_end_play.
     */
    override fun startPlay(ectypeName: String, otherParams: HashMap<String, Any>?) {
        try {
            val eventParams = JSONObject()
            putOtherParams(otherParams, eventParams)
            eventParams.put("ectype_name", ectypeName)
            getAppLogInstance().onEventV3("gt_start_play", eventParams, EVENT_TYPE_V3)
        } catch (e: JSONException) {
            ALogger.e(TAG, "startPlay JSON handle failed", e)
        }
    }

    /**
     * Forwards the caller's JSON as is, with no event type; unlike the typed methods, there is no
     * JSONException handling here.
     */
    override fun onEventV3(event: String, params: JSONObject) {
        getAppLogInstance().onEventV3(event, params)
    }

    /**
     * The caller chooses eventType; the typed methods above use this same instance call with
     * EVENT_TYPE_V3.
     */
    override fun onEventV3(event: String, jsonObject: JSONObject, eventType: Int) {
        getAppLogInstance().onEventV3(event, jsonObject, eventType)
    }


}
