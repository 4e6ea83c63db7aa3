package jaldalix.optional.aweme

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import android.util.Pair
import com.bytedance.android.sdk.bdticketguard.TicketGuardInjectManager
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object TicketGuardManager2 : TicketSigner{
    private val tag = "TicketGuardManager"
    private val prefsName = "sp_TicketGuardManager"
    private val logTag = "bd-ticket-guard"
    private val certKey = "sp_key_cert"
    private val savedTicketKey = "sp_key_saved_ticket_data"
    lateinit var ticketGuardInitParam: InitParam
        private set

    @Volatile
    var csr: String? = null
        private set

    @Volatile
    var cert: String? = null
        private set
    var initResult = false
        private set
    var logEnabled = false
        private set

    private val gson by lazy { Gson() }
    /**
     * Only the main process loads tickets from preferences; other processes start with an empty
     * map because their lookups go through ProviderHelper.
     */
    private val savedTicketData : MutableMap<String, TicketData> by lazy {
        if (isInjectMode()){
            logMessage("load savedTicketData start")
            val list = mutableMapOf<String, TicketData>()
            val tmp = sp.getStringSet(savedTicketKey, null)
            tmp?.forEach {
                val data = gson.fromJson(sp.getString(it,null) , TicketData::class.java)
                data?.let { it1 -> list[it] = it1 }
            }
            logMessage("load savedTicketData finish")
            list
        }else{
            mutableMapOf<String, TicketData>()
        }
    }

    private val sp: SharedPreferences by lazy{
        ticketGuardInitParam.applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }


    val keyHelper: TicketGuardHelper by lazy {
        TicketGuardHelper(
            ticketGuardInitParam.applicationContext,
            tag,
            TicketGuardHelper.formatSubject(logTag, "", "", "CN")
        )
    }

    private val startInitFlag = AtomicBoolean(false)
    private val initCallbacks = mutableListOf<(Boolean) -> Unit>()
    private var initFinished = false
    private val providerHelper by lazy {
        ProviderHelper(ticketGuardInitParam.applicationContext)
    }

    /**
     * The main process owns the key pair and storage; every other process delegates to
     * ProviderHelper.
     */
    private fun isInjectMode(): Boolean{
        return with(ProcessHelper) { ticketGuardInitParam.applicationContext.isMainProcess() }
    }

    private fun tryInitInjection(){
        try {
            // This is called through reflection, so any failure is only logged and init continues.
            val method = TicketGuardInjectManager.javaClass.getMethod("tryInit")
            method.invoke(null)
        } catch (e: Exception) {
            logMessage(e.message ?: "")
        }
    }

    private fun loadCachedKeys(){
        if (!isInjectMode()){
            // fetch csr and cert through the provider helper
            val keys = providerHelper.fetchKeys()
            csr = keys.first
            cert = keys.second
        }
    }

    fun init(ticketGuardInitParam: InitParam, callback: ((Boolean) -> Unit)?) {
        this.ticketGuardInitParam = ticketGuardInitParam
        if (callback != null) {
            val done = synchronized(initCallbacks) {
                if (!initFinished) {
                    initCallbacks.add(callback)
                }
                initFinished
            }
            if (done) {
                callback(initResult)
            }
        }
        // Only the first call starts the worker thread; later calls just replace the init param
        // and add their callback, or get the result at once if init has finished.
        if (startInitFlag.compareAndSet(false, true)) {
            Thread(Runnable {
                tryInitInjection()
                if (this.isInjectMode()){
                    // Inject Mode
                    val containsKeyAlias  = keyHelper.containsKeyAlias()
                    logMessage("containsAlias=${containsKeyAlias}")
                    if (containsKeyAlias) {
                        keyHelper.loadKeyPairWithRetry()
                        this.csr = keyHelper.generateCsr()
                        this.cert = sp.getString(certKey, null)
                        // check if cert match key pair
                        if (!this.cert.isNullOrEmpty()) {
                            // The stored cert is Base64 text, so it is decoded to raw bytes before
                            // being checked against the current key pair; a cert that does not
                            // match is cleared so it is never sent with a different key.
                            val key = Base64.decode(this.cert, Base64.DEFAULT)
                            if (!keyHelper.isKeyMatch(key)) {
                                logMessage("init, cert not match keypair, clear cert")
                                clearCert()
                            }
                        }
                    } else {
                        keyHelper.generateKeyPairWithRetry()
                        this.csr = keyHelper.generateCsr()
                    }
                    // Init counts as successful only if a key pair exists and there is at least a
                    // CSR or a cert to send.
                    initResult = keyHelper.hasKeyPair() && (!this.csr.isNullOrEmpty() || !this.cert.isNullOrEmpty())
                    // log through the init param's logger from now on
                    logEnabled = true
                }else{
                    // not Inject Mode
                    val fetchResult = providerHelper.fetchInitResult()
                    logEnabled = fetchResult.first
                    initResult = fetchResult.second
                }
                notifyInitCallbacks()
            }).start()
        }
    }

    @Synchronized
    fun clearCert() {
        cert = null
        // Putting null removes the key from SharedPreferences.
        sp.edit().putString(certKey, null).apply()
    }

    fun signContent(unsigned: String, path: String): String{
        logMessage("realSign start")
        // NO_WRAP keeps the value on one line, as a header value needs.
        return Base64.encodeToString(
            keyHelper.sign(unsigned.toByteArray(), path),
            Base64.NO_WRAP
        )
    }

    @Synchronized
    fun findTicketLocal(ticket: String) : TicketData?{
        logMessage("realGetTicketData start")
        return savedTicketData.values.firstOrNull{it -> it.ticket == ticket}?.also {
            logMessage("realGetTicketData success")
        }
    }

    @Synchronized
    fun updateCertLocal(base64Cert: String){
        logMessage("realUpdateCert start")
        val keyMatch = keyHelper.isKeyMatch(Base64.decode(base64Cert, Base64.DEFAULT))
        logMessage("update cert to local, isKeyMatch=${keyMatch}")
        // A cert is kept only if it matches the local key pair; otherwise nothing changes.
        if (keyMatch){
            cert = base64Cert
            sp.edit().putString(certKey, base64Cert).apply()
        }
    }

    private fun signRequest(requestContent: String, path: String): String?{
        if (isInjectMode()){
            return signContent(requestContent, path)
        }else{
            return providerHelper.sign(requestContent, path)
        }
    }

    private fun buildProviderHeaders(
        csr: String?,
        cert: String?
    ): List<Pair<String, String>>?{
        // The version header is always first. A cert takes precedence over a CSR, and the CSR is
        // sent Base64 encoded.
        val headers = mutableListOf(Pair("bd-ticket-guard-version", "1"))
        if (initResult) {
            logMessage("requestCsr=${csr}, requestCert=${cert}")
            if (!cert.isNullOrEmpty()){
                headers.add(Pair("bd-ticket-guard-client-cert", cert))
            }else if(!csr.isNullOrEmpty()){
                headers.add(
                    Pair(
                        "bd-ticket-guard-client-csr",
                        Base64.encodeToString(
                            csr.toByteArray(),
                            Base64.NO_WRAP
                        )
                    )
                )
            }else{
                logMessage("getProviderHeaders: fail")
                // Neither a cert nor a CSR is available, so no headers are produced.
                return null
            }
            logMessage("getProviderHeaders: success, headers=$headers")
            return headers
        } else {
            logMessage("getProviderHeaders: init failed")
        }
        logMessage("getProviderHeaders: fail")
        return null
    }

    @Synchronized
    fun updateTicketData(ticketData: TicketData){
        logMessage("realUpdateTicketData start")
        // Each ticket is stored as JSON under its own type key. The key set is rewritten each time
        // so the lazy loader can find every entry.
        gson.toJson(ticketData).toString().also {tmp ->
            savedTicketData[ticketData.type] = ticketData
            sp.edit().apply{
                putString(ticketData.type, tmp)
                putStringSet(savedTicketKey,savedTicketData.keys)
                apply()
            }
        }
    }

    private fun saveTicket(ticketData: TicketData){
        if (isInjectMode()){
            updateTicketData(ticketData)
        }else{
            providerHelper.saveTicketData(ticketData)
        }
    }

    private fun findTicketData(ticket: String) : TicketData?{
        if (isInjectMode()){
            return findTicketLocal(ticket)
        }else{
            return providerHelper.fetchTicketData(ticket)
        }
    }

    private fun updateCert(cert: String){
        if (isInjectMode()){
            updateCertLocal(cert)
        }else{
            providerHelper.updateCert(cert)
        }
    }


    override fun sign(request: TicketRequest, responseHeaders: List<Pair<String, String>>): TicketData? {
        // The server's client_cert is adopted only when the request carried no cert.
        val forceSetCert = request.requestCert.isNullOrEmpty()
        var certStr = request.requestCert
        var serverData = ""
        var resultTicketData : TicketData? = null
        var requestLogId = ""
        var responseCert = ""
        responseHeaders.forEach {
            when {
                "X-Tt-Logid".equals(it.first, true) -> {
                    requestLogId = it.second
                }

                "Bd-Ticket-Guard-Server-Data".equals(it.first, true) -> {
                    // The header value is Base64 of a JSON object; bad Base64 or bad JSON throws
                    // out of sign.
                    val tmp = String(Base64.decode(it.second.toByteArray(), Base64.DEFAULT))
                    val obj = JSONObject(tmp)
                    serverData = tmp
                    if (forceSetCert){
                        responseCert = obj.optString("client_cert")
                        if (responseCert.isNotEmpty()){
                            // The cert is stored Base64 encoded, the same form updateCertLocal
                            // decodes and getHeaders sends.
                            certStr = Base64.encodeToString(responseCert.toByteArray(), Base64.NO_WRAP)
                            updateCert(certStr!!)
                        }
                    }
                    // The first field is Base64 of "path_type", e.g. path "/a" and type "b" encode
                    // "/a_b". If several server-data headers arrive, the last one becomes the
                    // result.
                    val ticketData = TicketData(
                        Base64.encodeToString(
                            "${request.path}_${request.type}".toByteArray(),
                            Base64.NO_WRAP
                        ),
                        obj.optString("ticket"),
                        obj.optString("ts_sign"),
                        certStr?: ""
                    )
                    saveTicket(ticketData)
                    resultTicketData = ticketData
                }

                else -> {}
            }
        }


        TicketMonitor.monitorServerData(
            request.duration,
            forceSetCert,
            responseCert.isNotEmpty(),
            request.path,
            serverData,
            requestLogId
        )
        return resultTicketData
    }

    private fun buildClientData(tsSign : String, reqContent: String, reqSign: String, timestamp: Long): String{
        val clientDataJson = JSONObject()
        clientDataJson.put("ts_sign", tsSign)
        clientDataJson.put("req_content", reqContent)
        clientDataJson.put("req_sign", reqSign)
        clientDataJson.put("timestamp", timestamp)
        // The JSON is Base64 encoded without line breaks so it fits in a single header.
        return Base64.encodeToString(clientDataJson.toString().toByteArray(), Base64.NO_WRAP)
    }

    override fun getHeaders(consumerRequest: RouteSpec): List<Pair<String, String>>? {
        val headers = mutableListOf<Pair<String, String>>()
        // The route's target is matched against the saved ticket value, not against the map key.
        val ticketData = findTicketData(consumerRequest.target)
        if (ticketData == null) {
            logMessage("buildClientData: failed, for cache is empty")
            TicketMonitor.monitorError(
                4001,
                "empty cached server_data",
                0L,
                0,
                consumerRequest.path
            )
            return null
        }else{
            var tmp = ticketData.cert
            // The ticket's own cert is preferred; otherwise the process-wide cert is used,
            // refreshed from the provider in non-main processes.
            if (tmp.isNullOrEmpty()){
                // fall back to the cached cert
                loadCachedKeys()
                tmp = cert
            }
            if (tmp == null || tmp.isEmpty()) {
                logMessage("buildClientData: failed, for cert is empty")
                TicketMonitor.monitorError(
                    4000,
                    "empty client cert",
                    0L,
                    0,
                    consumerRequest.path
                )
                return null
            } else {
                // This is in seconds, e.g. 1700000000123 ms becomes 1700000000.
                val timestamp = System.currentTimeMillis() / 1000
                // The field order here must match the "ticket,path,timestamp" list put into the
                // client data.
                val reqContent = "ticket=${ticketData.ticket}&path=${consumerRequest.path}&timestamp=${timestamp}"
                val reqSign = signRequest(reqContent, consumerRequest.path)
                if (reqSign != null) {
                    val clientData = buildClientData(ticketData.ts_sign, "ticket,path,timestamp", reqSign, timestamp)
                    headers.add(Pair("bd-ticket-guard-client-data", clientData))
                    headers.add(Pair("bd-ticket-guard-client-cert", tmp))
                    headers.add(Pair("bd-ticket-guard-version", "1"))
                    logMessage("buildClientData: success")
                }else{
                    return null
                }

            }
        }
        return headers
    }

    override val signer: ProviderContent get() {
        // Outside the main process this refreshes csr and cert from the provider before the
        // headers are built.
        loadCachedKeys()
        return ProviderContent(cert, buildProviderHeaders(csr, cert))
    }

    private fun notifyInitCallbacks() {
        logMessage("init callback, initResult=${initResult}")
        val callbacks = synchronized(initCallbacks) {
            initFinished = true
            initCallbacks.toList()
        }
        callbacks.forEach {
            it(initResult)
        }
    }

    fun logMessage(msg: String) {
        if (logEnabled) {
            ticketGuardInitParam.logger.log(logTag, msg)
        } else {
            Log.d(logTag, msg)
        }
    }
}
