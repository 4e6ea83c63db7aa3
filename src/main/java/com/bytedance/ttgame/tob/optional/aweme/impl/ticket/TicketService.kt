/*
 * Implements ITicketService on top of the open SDK's ticket API, with synchronous get and remove
 * calls plus asynchronous refreshes for an access ticket tied to an openId and for a client
 * ticket. onPrepare must run first, because it reads the client key from the core config into
 * configClientKey, and every ticket method checks that key before building a fresh DouYinTicketApi
 * through getTicketApi. getAccessTicket and both tryUpdate methods also require SDK initialisation
 * through commonCheckErrCode. Outcomes are logged and sent to TicketReport; the asynchronous paths
 * hand off to AccessTicketCallback or ClientTicketCallback, which use getErrCode to convert
 * open-platform error codes.
 */
package com.bytedance.ttgame.tob.optional.aweme.impl.ticket

import android.content.Context

import com.bytedance.sdk.open.aweme.openticket.api.DouYinTicketApi
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory as a_2
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.aweme.api.callback.ITicketCallback
import com.bytedance.ttgame.tob.optional.aweme.api.data.TicketEntity
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketDelegate
import com.bytedance.ttgame.tob.optional.aweme.api.ticket.ITicketService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import jaldalix.optional.aweme.TicketErrorCode
import jaldalix.optional.aweme.TicketReport
import jaldalix.optional.aweme.TicketManager
import jaldalix.optional.aweme.TicketEntityConverter.toTicketEntity

/**
 * 握手码的具体实现
 *
 */
class TicketService : AbsOptionalService(), ITicketService {

    /**
     * Client key for the ticket API, set only in onPrepare; it stays null when onPrepare has not
     * run or the config has no douyin_key entry, and then every ticket call stops at its key
     * check.
     */
    private var configClientKey: String? = null

    companion object {
        /**
         * Passed to every PatchProxy.proxy call below; each method returns early, with the proxy's
         * result where it has one, whenever that call returns non-null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "TicketService"

        /**
         * Name of the entry in the config's clientKey object that holds the key used by this
         * service.
         */
        private const val DY_KEY = "douyin_key"
    }

    override fun onPrepare(context: Context) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, "27e870337b6a3196c050379c0bebe42b") != null) {
            return
        }

        super.onPrepare(context)
        ALogger.i(TAG, "onPrepare!")

        //初始化
        val coreDataService = ServiceManager.getService(ICoreDataService::class.java)
        // Only the douyin_key entry of clientKey is read; when it is absent, configClientKey keeps
        // its previous value.
        val clientKey = coreDataService.config.clientKey
        if (clientKey != null && clientKey!!.has(DY_KEY)) {
            configClientKey = clientKey!![DY_KEY].asString
        }
        ALogger.i(TAG, "init clientKey: $configClientKey")
    }

    /**
     * Returns 0 when the shared preconditions hold and an SDK error code otherwise. The
     * initialisation check comes first, so an uninitialised SDK yields -200001 even when the key
     * is also blank, and -2003 appears only after initialisation.
     */
    private fun commonCheckErrCode(): Int {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "a8abc8c2e2bb122f625b87f45bd8ca14")
        if (result != null) {
            return result.result as Int
        }

        // 检查SDK是否已初始化，以及抖音clientKey是否为空
        var errCode = 0
        if (!GBCommonSDK.isInited()) {
            errCode = -200001
        } else if (configClientKey.isNullOrBlank()) {
            errCode = -2003
        }
        ALogger.i(TAG, "commonCheckErrCode: $errCode")
        return errCode
    }

    /**
     * Builds a new API instance from the application context on each call instead of caching one;
     * callers use safe calls, so a null result skips the SDK request.
     */
    private fun getTicketApi(): DouYinTicketApi? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "2b099c327448eaa85022270590819d48")
        if (result != null) {
            return result.result as DouYinTicketApi?
        }

        return a_2.createOpenApi(ServiceManager.getService(ICoreDataService::class.java).appContext, DouYinTicketApi::class.java)
    }

    /**
     * Initialises the open SDK factory with the configured key and does nothing when the key is
     * blank; only the tryUpdate methods call it, before they fetch the API.
     */
    private fun updateOpenSdkClientKey() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "0ff5446ba198dd1505db246aa44da54a") != null) {
            return
        }

        if (!configClientKey.isNullOrBlank()) {
            a_2.init(DouYinOpenConfig(configClientKey))
        }
    }

    /**
     * Reads the stored access ticket for openId synchronously. It returns null when
     * commonCheckErrCode fails or openId is blank, reporting false in both cases; otherwise it
     * reports true and converts whatever the API returned.
     */
    override fun getAccessTicket(openId: String?): TicketEntity? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(openId), this, changeQuickRedirect, false, "146ab6eee3175f26215971ab18165eb3")
        if (result != null) {
            return result.result as TicketEntity?
        }

        ALogger.i(TAG, "getAccessTicket openId: $openId clientKey:$configClientKey")

        val errCode = commonCheckErrCode()

        if (errCode != 0) {
            ALogger.i(TAG, TicketErrorCode.getErrorMessage(errCode))
            TicketReport.reportGetAccessTicket(false)
            return null
        }
        if (openId.isNullOrBlank()) {
            ALogger.i(TAG, "openId is null")
            TicketReport.reportGetAccessTicket(false)
            return null
        }

        val ticketApi = getTicketApi()
        val accessTicketData = ticketApi?.getAccessTicket(configClientKey, openId)
        ALogger.i(TAG, "getAccessTicket success openId:" + accessTicketData?.openId)
        TicketReport.reportGetAccessTicket(true)
        return accessTicketData.toTicketEntity()
    }

    /**
     * Unlike getAccessTicket, this checks only the key and not SDK initialisation, and a blank key
     * gives an empty string instead of null; on the normal path the API's result, possibly null,
     * is returned as it is.
     */
    override fun getClientTicket(): String? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "8e71e35e5832ee16df9262d44156595c")
        if (result != null) {
            return result.result as String?
        }

        if (configClientKey.isNullOrBlank()) {
            ALogger.i(TAG, "getClientTicket clientKey error")
            TicketReport.reportGetClientTicket(false)
            return ""
        }

        val ticketApi = getTicketApi()
        val clientTicket = ticketApi?.getClientTicket(configClientKey)
        ALogger.i(TAG, "getClientTicket isEmpty: ${clientTicket.isNullOrEmpty()}")
        TicketReport.reportGetClientTicket(true)
        return clientTicket
    }

    /**
     * Deletes the stored access ticket only when both openId and the key are non-blank; otherwise
     * it just logs, and no report is sent.
     */
    override fun removeAccessTicket(openId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(openId), this, changeQuickRedirect, false, "6f7ea131adb37cb8f3e7a4a87f2a217c") != null) {
            return
        }

        ALogger.i(TAG, "removeAccessTicket openId: $openId clientKey:$configClientKey")
        if (!openId.isNullOrBlank() && !configClientKey.isNullOrBlank()) {
            val ticketApi = getTicketApi()
            ticketApi?.removeAccessTicket(configClientKey, openId)
            TicketReport.reportRemoveAccessTicket()
            ALogger.i(TAG, "removeAccessTicket success")
            return
        }
        ALogger.i(TAG, "openId or clientKey is null")
    }

    /**
     * Uses the same key guard as getClientTicket, but a blank key is only logged and not reported.
     */
    override fun removeClientTicket() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "e2e84575777ca3715400f85ac44f303b") != null) {
            return
        }

        if (configClientKey.isNullOrBlank()) {
            ALogger.i(TAG, "removeClientTicket clientKey error")
            return
        }

        val ticketApi = getTicketApi()
        ticketApi?.removeClientTicket(configClientKey)
        TicketReport.reportRemoveClientTicket()
        ALogger.i(TAG, "removeClientTicket success")

    }

    override fun setTicketDelegate(delegate: ITicketDelegate?) {
        if (PatchProxy.proxy(arrayOf<Any?>(delegate), this, changeQuickRedirect, false, "3f7221bd4591bb93092a850eef6c851b") != null) {
            return
        }

        ALogger.i(TAG, "setTicketDelegate $delegate")

        // The delegate is stored on the TicketManager singleton rather than in this service, and a
        // null delegate is passed through unchanged.
        TicketManager.getInstance().setTicketDelegate(delegate)
    }

    /**
     * The request report and the entry time come before any check, so early failures still count
     * as requests. Failed preconditions and a blank openId call callback.onFail synchronously,
     * inside this call; otherwise the outcome arrives later through AccessTicketCallback, which
     * measures cost from enterTime.
     */
    override fun tryUpdateAccessTicket(openId: String?, callback: ITicketCallback<TicketEntity>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(openId, callback), this, changeQuickRedirect, false, "82f71f0de194741b91b2e9863a0a0e5c") != null) {
            return
        }

        ALogger.i(TAG, "updateAccessTicket openId: $openId clientKey:$configClientKey")

        TicketReport.reportTryUpdateAccessTicketRequest()
        val enterTime = System.currentTimeMillis()
        val errCode = commonCheckErrCode()
        if (errCode != 0) {
            val errMsg = TicketErrorCode.getErrorMessage(errCode)
            ALogger.i(TAG, errMsg)
            // This report carries no cost value, unlike the one AccessTicketCallback sends.
            TicketReport.reportTryUpdateAccessTicketResult(false, errCode, errMsg)

            callback?.onFail(errCode, errMsg)
            return
        }
        if (openId.isNullOrBlank()) {
            ALogger.i(TAG, "openId is null")
            // -2004 marks a blank openId; the same code and message go both to the report and to
            // the callback.
            TicketReport.reportTryUpdateAccessTicketResult(false, -2004, "openId is null")
            callback?.onFail(-2004, "openId is null")
            return
        }

        // Runs before getTicketApi, so the factory has been initialised with the current key when
        // the request is created.
        updateOpenSdkClientKey()

        val ticketApi = getTicketApi()
        ticketApi?.tryUpdateAccessTicket(configClientKey, openId,
                AccessTicketCallback(enterTime, this, callback)
        )
    }

    /**
     * Client-ticket counterpart of tryUpdateAccessTicket, with the same order of report, timing
     * and checks but no openId to validate; results come back through ClientTicketCallback.
     */
    override fun tryUpdateClientTicket(callback: ITicketCallback<String>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, "17e44786fba5d7e140dace2a180e8bc6") != null) {
            return
        }

        ALogger.i(TAG, "updateClientTicket clientKey:$configClientKey")
        TicketReport.reportTryUpdateClientTicketRequest()

        val enterTime = System.currentTimeMillis()
        val errCode = commonCheckErrCode()
        if (errCode != 0) {
            val errMsg = TicketErrorCode.getErrorMessage(errCode)
            ALogger.i(TAG, errMsg)
            TicketReport.reportTryUpdateClientTicketResult(false, errCode, errMsg)
            callback?.onFail(errCode, errMsg)
            return
        }

        updateOpenSdkClientKey()

        val ticketApi = getTicketApi()
        ticketApi?.tryUpdateClientTicket(configClientKey,
                ClientTicketCallback(enterTime, this, callback)
        )
    }

    /**
     * Maps an open-platform error code to an SDK code; isHost is true from AccessTicketCallback
     * and false from ClientTicketCallback. With isHost true, 41102 or 10007 give -2006 and 41001
     * gives -2005; with isHost false, 41001 or 10007 give -2005 and 41102 gives -9999. Any other
     * code, including 0, gives -9999.
     */
    internal fun getErrCode(code: Int, isHost: Boolean): Int {
        //将开平错误码映射为SDK错误码
        var errCode: Int
        if (isHost && (code == 41102 || code == 10007)) {
            errCode = -2006
        } else if (code == 41001 || code == 10007) {
            errCode = -2005
        } else {
            errCode = -9999
        }
        return errCode
    }
}
