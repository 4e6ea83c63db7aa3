package jaldalix.common.host

import android.content.Context
import java.util.concurrent.Executor

/**
 * The config values: written to the main storage; read from it, or from the first extra source
 * that has the key.
 */
class ConfigRepository(val storage: KeyValueStorage, private val sources: List<KeyValueStorage>?) {

    fun init(context: Context, repos: List<String>?, executor: Executor) {
        storage.init(context, repos, executor)
        sources?.forEach { it.init(context, repos, executor) }
    }

    private fun reader(repo: String, key: String): KeyValueStorage =
        if (storage.contains(repo, key)) storage else sources?.firstOrNull { it.contains(repo, key) } ?: storage

    fun contains(repo: String, key: String) = reader(repo, key).contains(repo, key)

    fun getAll(repo: String): Map<String, Any> {
        val all = HashMap<String, Any>()
        sources?.reversed()?.forEach { all.putAll(it.getAll(repo)) }
        all.putAll(storage.getAll(repo))
        return all
    }

    fun getBoolean(repo: String, key: String, defValue: Boolean) = reader(repo, key).getBoolean(repo, key, defValue)
    fun getFloat(repo: String, key: String, defValue: Float) = reader(repo, key).getFloat(repo, key, defValue)
    fun getInt(repo: String, key: String, defValue: Int) = reader(repo, key).getInt(repo, key, defValue)
    fun getLong(repo: String, key: String, defValue: Long) = reader(repo, key).getLong(repo, key, defValue)
    fun getString(repo: String, key: String, defValue: String?): String? = reader(repo, key).getString(repo, key, defValue)
    fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray = reader(repo, key).getBytes(repo, key, defValue)
    fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String> =
        reader(repo, key).getStringSet(repo, key, defValues)

    fun putBoolean(repo: String, key: String, value: Boolean) = storage.putBoolean(repo, key, value)
    fun putFloat(repo: String, key: String, value: Float) = storage.putFloat(repo, key, value)
    fun putInt(repo: String, key: String, value: Int) = storage.putInt(repo, key, value)
    fun putLong(repo: String, key: String, value: Long) = storage.putLong(repo, key, value)
    fun putString(repo: String, key: String, value: String?) = storage.putString(repo, key, value)
    fun putBytes(repo: String, key: String, value: ByteArray) = storage.putBytes(repo, key, value)
    fun putStringSet(repo: String, key: String?, value: Set<String>?) = storage.putStringSet(repo, key, value)
    fun remove(repo: String, key: String) = storage.remove(repo, key)
    fun clear(repo: String) = storage.clear(repo)
}
