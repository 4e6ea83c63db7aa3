/*
 * Implements KeyValueStorage on top of Keva, where every call names a repo and is forwarded to the
 * Keva instance cached under that name. init sets the shared KevaBuilder's context and executor
 * once, and it can open listed repos ahead of time. Each accessor reaches its repo through
 * getRepo, which opens a missing repo synchronously the first time it is used. Accessors called
 * before init open repos before this class has given the builder its context.
 */
package jaldalix.common.host

import android.content.Context
import android.util.Log
import com.bytedance.keva.Keva
import com.bytedance.keva.KevaBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class LuffyKevaStorage : KeyValueStorage {

    private val TAG = "LuffyKevaStorage"

    /**
     * compareAndSet lets only the first init call do any work, so later calls with other repos or
     * another executor change nothing.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Maps a repo name to its opened Keva instance; both create methods fill it, and getRepo reads
     * it.
     */
    private val repoCache:ConcurrentHashMap<String, Keva> = ConcurrentHashMap<String, Keva>()

    /**
     * Opens the repo with the blocking Keva call and caches it, replacing any earlier entry under
     * the same name.
     */
    private fun createRepoSync(repo: String): Keva {
        val r = Keva.getRepoSync(repo, 1)
        repoCache[repo] = r
        Log.d(TAG, "create keva repo $repo")
        return r
    }

    /**
     * Uses the non-sync Keva call and is reached only from init, to open repos ahead of time.
     */
    private fun createRepo(repo: String): Keva {
        val r = Keva.getRepo(repo, 1)
        repoCache[repo] = r
        Log.d(TAG, "create keva repo $repo")
        return r
    }

    private fun getRepo(repo: String): Keva {
        // On a cache miss the repo is opened synchronously, so the first access to a repo that
        // init did not open may block.
        return repoCache[repo] ?: createRepoSync(repo)
    }

    override fun init(context: Context, reposForInit: List<String>?, executor: Executor) {
        if (initialized.compareAndSet(false, true)) {
            KevaBuilder.getInstance().setContext(context)
                .setExecutor(executor)
            // A null or empty list opens nothing here, and each repo then opens lazily through
            // getRepo.
            if (reposForInit != null && reposForInit.isNotEmpty()) {
                for (repo in reposForInit) {
                    createRepo(repo)
                }
            }
        }

    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        getRepo(repo).storeBytes(key, value)
    }

    override fun clear(repo: String) {
        getRepo(repo).clear()
    }

    override fun contains(repo: String, key: String): Boolean {
        return getRepo(repo).contains(key);
    }

    override fun getAll(repo: String): Map<String, Any> {
        // Keva's map is cast without a check, so each value keeps whatever type was stored under
        // its key.
        return getRepo(repo).all as Map<String, Any>
    }

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean {
        return getRepo(repo).getBoolean(key, defValue);
    }

    override fun getFloat(repo: String, key: String, defValue: Float): Float {
        return getRepo(repo).getFloat(key, defValue);
    }

    override fun getInt(repo: String, key: String, defValue: Int): Int {
        return getRepo(repo).getInt(key, defValue);
    }

    override fun getLong(repo: String, key: String, defValue: Long): Long {
        return getRepo(repo).getLong(key, defValue);
    }

    override fun getString(repo: String, key: String, defValue: String?): String? {
        return getRepo(repo).getString(key, defValue);
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        getRepo(repo).storeBoolean(key, value);
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        getRepo(repo).storeFloat(key, value);
    }

    override fun putInt(repo: String, key: String, value: Int) {
        getRepo(repo).storeInt(key, value);
    }

    override fun putLong(repo: String, key: String, value: Long) {
        getRepo(repo).storeLong(key, value);
    }

    override fun putString(repo: String, key: String, value: String?) {
        getRepo(repo).storeString(key, value);
    }

    override fun remove(repo: String, key: String) {
        getRepo(repo).erase(key);
    }

    override fun putStringSet(repo: String, key: String?, value: MutableSet<String>?) {
        getRepo(repo).storeStringSet(key, value);

    }

    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray {
        return getRepo(repo).getBytes(key, defValue)
    }

    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String> {
        return getRepo(repo).getStringSet(key, defValues)
    }


}
