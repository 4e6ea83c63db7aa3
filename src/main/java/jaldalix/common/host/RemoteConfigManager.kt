/*
 * Wraps a ConfigRepository as a RemoteConfigApi, passing most get and put calls straight through.
 * update fetches remote configs on the executor and writes each named config as a string into the
 * "_gsdk_remote_config_repo" repo. Listeners registered by key wait in a concurrent map, and each
 * is called and dropped as soon as its config name arrives. Any listeners still waiting are
 * drained once the round ends. The static updated flag then makes later registrations fire at
 * once, and after a full round, stored names not returned are deleted.
 */
package jaldalix.common.host

import android.content.Context
import android.os.SystemClock
import com.bytedance.ttgame.library.luffy.adapter.RequestData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * Remote Configs Manager.
 *
 * 请求远程配置并存储到本地，请求完成后回调已注册的监听器。
 */
class RemoteConfigManager(private val context: Context, config: RemoteConfigOptions) : RemoteConfigApi {

    @JvmField
    val options: RemoteConfigOptions = config

    @JvmField
    val TAG: String = "Internal"

    /**
     * One listener per key: adding a second listener under the same key before an update replaces
     * the first, so only the latest one is called.
     */
    @JvmField
    val listeners = ConcurrentHashMap<String, RemoteConfigListener>()

    /**
     * Requests still to be processed in the current update round; reaching zero triggers
     * removeOfflineConfigs.
     */
    @JvmField
    val pendingCount = AtomicInteger(0)

    /**
     * Names of configs stored in the latest round; update clears and refills it while synchronized
     * on the list itself.
     */
    @JvmField
    val requestedRepos = ArrayList<String>()

    @JvmField
    var executor: Executor

    private var repository: ConfigRepository

    init {
        val logger = config.logger
        if (logger != null) {
            LogHolder.logger.setLogger(logger)
        }

        // Without a supplied executor, a two-thread pool is created; update's work and its
        // listener drain are both submitted to it.
        this.executor = config.executor ?: Executors.newFixedThreadPool(2)

        // A store in the options is required; a null store throws here and construction fails.
        val store = config.store!!
        val sources = config.extraStores

        repository = ConfigRepository(store, sources)
        repository.init(context, config.storeConfig, this.executor)
    }

    /**
     * 添加远程配置变更监听器。
     * 如果已经完成过一次update，直接回调；
     * 否则添加监听器，在update请求后回调。
     */
    override fun addListener(key: String, listener: RemoteConfigListener?) {
        if (listener == null) {
            return
        }
        try {
            // Once any update has finished, the listener is called on the caller's thread and is
            // not stored.
            if (updated.get()) {
                listener.onUpdate()
                LogHolder.logger.debug(TAG, "call back for $key directly")
                return
            }
            listeners.put(key, listener)
            // The re-check covers an update that finishes between the first check and put;
            // remove(key, listener) succeeds for only one of this thread or the drain, so the
            // listener is called once.
            if (updated.get() && listeners.remove(key, listener)) {
                listener.onUpdate()
            }
        } catch (e: Throwable) {
            LogHolder.logger.error(TAG, "addRemoteConfigListener failed, $e")
        }
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        repository.putBytes(repo, key, value)
    }

    override fun clear(repo: String) {
        repository.clear(repo)
    }

    override fun contains(repo: String, key: String): Boolean {
        return repository.contains(repo, key)
    }

    /**
     * 删除下线的配置
     */
    fun removeOfflineConfigs() {
        // Before a round has stored at least one config there is nothing to compare against, so
        // all stored configs are kept.
        if (requestedRepos.size <= 0) {
            return
        }
        // 删除已下线的配置
        try {
            val repoNames = repository.storage.getAll("_gsdk_remote_config_repo").keys
            // Shortcut by count: when no more names are stored than were requested, nothing is
            // deleted; e.g. 3 stored and 3 requested returns here even if the two sets of names
            // differ.
            if (repoNames.size <= requestedRepos.size) {
                return
            }
            for (repo in repoNames) {
                if (!requestedRepos.contains(repo)) {
                    repository.storage.remove("_gsdk_remote_config_repo", repo)
                    LogHolder.logger.warn(TAG, "config $repo deleted because of it is offline")
                }
            }
        } catch (e: Throwable) {
            LogHolder.logger.error(TAG, "removeOfflineConfigs failed $e")
        }
    }

    override fun getAll(repo: String): Map<String, Any> {
        return repository.getAll(repo)
    }

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean {
        return repository.getBoolean(repo, key, defValue)
    }

    override fun getFloat(repo: String, key: String, defValue: Float): Float {
        return repository.getFloat(repo, key, defValue)
    }

    override fun getInt(repo: String, key: String, defValue: Int): Int {
        return repository.getInt(repo, key, defValue)
    }

    override fun getLong(repo: String, key: String, defValue: Long): Long {
        return repository.getLong(repo, key, defValue)
    }

    override fun getString(repo: String, key: String, defValue: String?): String? {
        return repository.getString(repo, key, defValue)
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        repository.putBoolean(repo, key, value)
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        repository.putFloat(repo, key, value)
    }

    override fun putInt(repo: String, key: String, value: Int) {
        repository.putInt(repo, key, value)
    }

    override fun putLong(repo: String, key: String, value: Long) {
        repository.putLong(repo, key, value)
    }

    override fun putString(repo: String, key: String, value: String?) {
        repository.putString(repo, key, value)
    }

    override fun remove(repo: String, key: String) {
        repository.remove(repo, key)
    }

    override fun update() {
        executor.execute {
            val start = SystemClock.uptimeMillis()
            val requests = options.requests
            // The whole round runs under the requestedRepos lock, so a concurrent update cannot
            // interleave clearing and filling it; with null requests no round runs, but updated is
            // still set below.
            if (requests != null) synchronized(requestedRepos) {
                pendingCount.set(requests.size)
                requestedRepos.clear()
                for (requestData in requests) {
                    // A null result skips the decrement below, so pruning only runs when every
                    // request returned data; results with success false or null configs still
                    // count down.
                    val requestConfigs = requestData.request() ?: continue
                    requestedRepos.addAll(storeRequestConfigs(requestConfigs))
                    if (pendingCount.decrementAndGet() == 0) {
                        // 请求后，删除已经没有用的下线配置
                        removeOfflineConfigs()
                    }
                }
            }

            // Static flag, so it is shared by every instance of this class.
            updated.compareAndSet(false, true)
            // Listeners left after the round, whose names were in no result, are drained in a
            // separate task; the conditional remove stops a listener being called both here and by
            // addListener.
            executor.execute {
                try {
                    val iterator = listeners.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        try {
                            if (listeners.remove(entry.key, entry.value)) entry.value.onUpdate()
                        } catch (e: Throwable) {
                            LogHolder.logger.error(TAG, "call back left listener failed, $e")
                        }
                        LogHolder.logger.debug(TAG, "call back for " + entry.key + " after requested")
                    }
                } catch (e: Throwable) {
                    LogHolder.logger.error(TAG, "call back left listener failed, $e")
                }
            }
            // Measures only fetching and storing; the drain task may still be running when this
            // logs.
            LogHolder.logger.info(TAG, "update configs cost " + (SystemClock.uptimeMillis() - start) + "ms")
        }
    }

    override fun putStringSet(repo: String, key: String?, value: Set<String>?) {
        repository.putStringSet(repo, key, value)
    }

    /**
     * store请求到的多个配置
     * 返回存储成功的配置名
     */
    fun storeRequestConfigs(requestData: RequestData?): List<String> {
        if (requestData == null) {
            LogHolder.logger.error(TAG, "storeRequestConfigs failed, data is null")
            return emptyList()
        }

        // Destructures RequestData positionally into its success flag, store and config map; store
        // is unused here.
        val (success, store, configs) = requestData
        if (!success || configs == null) {
            return emptyList()
        }
        if (configs.isEmpty()) {
            return emptyList()
        }
        // Each top-level entry becomes one stored config, and optString turns a nested object into
        // its JSON text; e.g. {"a":{"x":1}} stores {"x":1} under name a.
        val repo = JSONObject(configs)
        val keys = repo.keys()
        while (keys.hasNext()) {
            val name = keys.next()
            try {
                val kv = repository.storage
                kv.putString("_gsdk_remote_config_repo", name, repo.optString(name))
            } catch (e: Throwable) {
                LogHolder.logger.error(TAG, "storeRequestConfigs failed, $e")
            }
            // 回调正在监听该配置的监听器
            try {
                // If onUpdate throws, the listener stays in the map and the later drain calls it
                // again.
                val listener = listeners[name]
                if (listener != null) {
                    listener.onUpdate()
                    listeners.remove(name)
                    LogHolder.logger.debug(TAG, "call back for $name when requested")
                }
            } catch (e: Throwable) {
                LogHolder.logger.error(TAG, "callback failed")
            }
        }

        LogHolder.logger.info(TAG, "successfully store " + configs.size + " configs.")
        // Returns every key of configs, including any whose putString threw above.
        return configs.keys.toList()
    }

    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray {
        return repository.getBytes(repo, key, defValue)
    }

    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String> {
        return repository.getStringSet(repo, key, defValues)
    }

    /**
     * updated is set in update and read by addListener; this class never sets it back to false.
     */
    companion object {
        // 是否已完成过一次update
        @JvmStatic
        val updated: AtomicBoolean = AtomicBoolean(false)
    }
}
