/*
 * Serves key-value settings in a secondary process by passing every read, write, remove and clear
 * straight to a ConfigRepository built in the constructor from the configured stores and executor.
 * Each public method first hands its arguments to Robust's PatchProxy with the shared
 * changeQuickRedirect, and a non-null proxy result replaces the method's own work. Listener
 * registration is the one place that talks outside the repository: it calls a content provider in
 * the same package and, depending on the reply, notifies the listener at once or retries every
 * second on a single-thread scheduler. update only logs an error, so this class never pulls fresh
 * settings itself.
 */
package jaldalix.common.host

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description 子进程的配置实现
 */
internal class InternalSubSettings(context: Context, config: RemoteConfigOptions) : RemoteConfigApi {
    companion object {
        /**
         * Redirect object handed to every PatchProxy call in this class; as a mutable field of the
         * companion it is shared by all instances.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Used only by update; the addListener logs pass the same text as a literal.
     */
    private val TAG = "InternalSub"

    /**
     * Runs the delayed addListener retries one at a time, so a deferred listener's onUpdate is
     * called on this thread rather than on the caller's.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Checked by addListener to choose between asking the provider and notifying at once.
     */
    private val initialized = AtomicBoolean(false)

    private val context = context
    private val config = config
    private val settingsCore: ConfigRepository

    init {
        // When no logger is given, LogHolder keeps whatever logger it already had.
        val logger = config.logger
        if (logger != null) {
            LogHolder.logger.setLogger(logger)
        }

        // store is required. A null value throws NullPointerException here and the
        // instance is never created.
        val source = config.store!!
        val extra = config.extraStores
        // The repository must exist before init is called on it below; the main store and the
        // extra stores are passed as given.
        settingsCore = ConfigRepository(source, extra)

        val repos = config.storeConfig
        // Without an executor in the options, a new pool of two threads is created for the
        // repository's work.
        val executor: Executor = config.executor ?: Executors.newFixedThreadPool(2)
        settingsCore.init(context, repos, executor)
    }


    private fun queryRemoteBundle() : Bundle?{
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "d6d8ee645482aed4dc0e7554fcb58d11")
        if (result != null) {
            return result.result as Bundle?
        }
        val uri = Uri.parse("content://" + context.packageName + ".library.luffy.provider")
        return context.contentResolver.call(uri, "request", null, null)
    }

    /**
     * A null listener is accepted, and then nothing is notified, though retries are still
     * scheduled. Each retry re-enters this method, so while the provider keeps answering false or
     * failing, a new attempt follows every 1000 ms with no limit.
     */
    override fun addListener(key: String, listener: RemoteConfigListener?) {
        if (PatchProxy.proxy(arrayOf(key, listener), this, changeQuickRedirect, false, "d9290bd015c74874521334a68c882479") != null) {
            return
        }
        try {
            // Before initialization, the provider decides. A bundle whose "result" is false defers
            // the listener to a retry task after 1000 ms, as does a failing provider call. A null
            // bundle or a true "result" notifies at once.
            if (!initialized.get()) {
                val bundle = try { queryRemoteBundle() } catch (e: Throwable) {
                    LogHolder.logger.error("InternalSub", "addRemoteConfigListener failed, $e")
                    scheduler.schedule({ addListener(key, listener) }, 1000, TimeUnit.MILLISECONDS)
                    return
                }
                if(bundle != null && !bundle.getBoolean("result")){
                    scheduler.schedule({ addListener(key, listener) }, 1000, TimeUnit.MILLISECONDS)
                }else{
                    listener?.onUpdate()
                }
            } else {
                listener?.onUpdate()
            }
        } catch (e: Throwable) {
            LogHolder.logger.error("InternalSub", "addRemoteConfigListener failed, $e")
        }
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        if (PatchProxy.proxy(arrayOf(repo, key, value), this, changeQuickRedirect, false, "640fb2068acd14b86be3a6f4d7f5f107") != null) {
            return
        }
        settingsCore.putBytes(repo, key, value)
    }

    override fun clear(repo: String) {
        if (PatchProxy.proxy(arrayOf(repo), this, changeQuickRedirect, false, "41f9fb9e36a778fc184e559b43b3eee6") != null) {
            return
        }
        settingsCore.clear(repo)
    }

    override fun contains(repo: String, key: String): Boolean {
        val result = PatchProxy.proxy(arrayOf(repo, key), this, changeQuickRedirect, false, "227946843c0f3db5d1b2f50c02201b54")
        if (result != null) {
            return result.result as Boolean
        }
        return settingsCore.contains(repo, key)
    }

    /**
     * The proxy result is untyped, so it needs the unchecked cast to the map type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAll(repo: String): Map<String, Any?> {
        val result = PatchProxy.proxy(arrayOf(repo), this, changeQuickRedirect, false, "732ab8cdfa9c02e2e04e08d8cad9e68b")
        if (result != null) {
            return result.result as Map<String, Any?>
        }
        return settingsCore.getAll(repo)
    }

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean {
        // The boolean default goes to the proxy as a byte: true becomes 1 and false becomes 0. The
        // repository still gets the Boolean.
        val result = PatchProxy.proxy(arrayOf<Any?>(repo, key, (if (defValue) 1 else 0).toByte()), this, changeQuickRedirect, false, "75497493d71c84b33aee8fb46b2b0448")
        if (result != null) {
            return result.result as Boolean
        }
        return settingsCore.getBoolean(repo, key, defValue)
    }

    override fun getFloat(repo: String, key: String, defValue: Float): Float {
        val result = PatchProxy.proxy(arrayOf(repo, key, defValue), this, changeQuickRedirect, false, "dfc1c0d594c1657e74dc261c9f186bd2")
        if (result != null) {
            return result.result as Float
        }
        return settingsCore.getFloat(repo, key, defValue)
    }

    override fun getInt(repo: String, key: String, defValue: Int): Int {
        val result = PatchProxy.proxy(arrayOf(repo, key, defValue), this, changeQuickRedirect, false, "b354922dbe152e6638a083f330c2b966")
        if (result != null) {
            return result.result as Int
        }
        return settingsCore.getInt(repo, key, defValue)
    }

    override fun getLong(repo: String, key: String, defValue: Long): Long {
        val result = PatchProxy.proxy(arrayOf(repo, key, defValue), this, changeQuickRedirect, false, "3a5e4871c82a99f7541599c832534cf9")
        if (result != null) {
            return result.result as Long
        }
        return settingsCore.getLong(repo, key, defValue)
    }

    override fun getString(repo: String, key: String, defValue: String?): String? {
        val result = PatchProxy.proxy(arrayOf(repo, key, defValue), this, changeQuickRedirect, false, "d35954a15e57ff94a8f8e6351f949089")
        if (result != null) {
            return result.result as String?
        }
        return settingsCore.getString(repo, key, defValue)
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(repo, key, (if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, "fee819df041c0c1a643d69103a92f0c3") != null) {
            return
        }
        settingsCore.putBoolean(repo, key, value)
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        if (PatchProxy.proxy(arrayOf(repo, key, value), this, changeQuickRedirect, false, "c25b5cc9d4edb638269bda6d304d29fd") != null) {
            return
        }
        settingsCore.putFloat(repo, key, value)
    }

    override fun putInt(repo: String, key: String, value: Int) {
        if (PatchProxy.proxy(arrayOf(repo, key, value), this, changeQuickRedirect, false, "1c2a7831aff0da4af00b7e5034792e73") != null) {
            return
        }
        settingsCore.putInt(repo, key, value)
    }

    override fun putLong(repo: String, key: String, value: Long) {
        if (PatchProxy.proxy(arrayOf(repo, key, value), this, changeQuickRedirect, false, "6f281953f1f7220dc4e62c0e0fefab63") != null) {
            return
        }
        settingsCore.putLong(repo, key, value)
    }

    override fun putString(repo: String, key: String, value: String?) {
        if (PatchProxy.proxy(arrayOf(repo, key, value), this, changeQuickRedirect, false, "be748bc3246055e1bcf438d2fc4f9802") != null) {
            return
        }
        settingsCore.putString(repo, key, value)
    }

    override fun remove(repo: String, key: String) {
        if (PatchProxy.proxy(arrayOf(repo, key), this, changeQuickRedirect, false, "b0b6eb1af0afa19a6597c374f817b00e") != null) {
            return
        }
        settingsCore.remove(repo, key)
    }

    /**
     * Refreshing is not done in this process. Unless a patch takes over, the call only writes an
     * error log and changes no stored value.
     */
    override fun update() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "0f7b5b66fc7674ecf950bd96ef0675e0") != null) {
            return
        }
        LogHolder.logger.error(TAG, "you can not update settings under sub process!")
    }

    /**
     * Unlike the other writers, key and values may be null here; they go to the repository
     * unchecked.
     */
    override fun putStringSet(repo: String, key: String?, values: Set<String>?) {
        if (PatchProxy.proxy(arrayOf(repo, key, values), this, changeQuickRedirect, false, "241cbb7cbde16b2aacd2586361bbb962") != null) {
            return
        }
        settingsCore.putStringSet(repo, key, values)
    }

    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray {
        val result = PatchProxy.proxy(arrayOf(repo, key, defValue), this, changeQuickRedirect, false, "05f98bcfaa79436e5eaea28a8f595087")
        if (result != null) {
            return result.result as ByteArray
        }
        return settingsCore.getBytes(repo, key, defValue)
    }


    /**
     * Same unchecked cast as getAll, here to a string set.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String> {
        val result = PatchProxy.proxy(arrayOf(repo, key, defValues), this, changeQuickRedirect, false, "04ff66db0bf75951c8ef866e4ae76fa9")
        if (result != null) {
            return result.result as Set<String>
        }
        return settingsCore.getStringSet(repo, key, defValues)
    }
}
