package jaldalix.common.host

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Names the modules whose "ModuleRegister__<name>" ServiceManager loads: one name a line in the
 * asset [MODULES_ASSET], plus those of the factories given to [init].
 */
object ModuleLoader {

    private const val MODULES_ASSET = "osdk_modules"

    private val factories = CopyOnWriteArrayList<ModuleFactory>()

    fun init(moduleFactories: List<ModuleFactory>?) {
        moduleFactories?.let { factories.addAll(it) }
    }

    fun getModules(context: Context): Array<String>? {
        val modules = LinkedHashSet<String>()
        try {
            context.assets.open(MODULES_ASSET).bufferedReader().useLines { lines ->
                lines.map { it.trim() }.filter { it.isNotEmpty() }.forEach { modules.add(it) }
            }
        } catch (ignore: Exception) {
        }
        factories.forEach { f -> f.modules?.let { modules.addAll(it) } }
        return if (modules.isEmpty()) null else modules.toTypedArray()
    }

    @Throws(ClassNotFoundException::class)
    fun loadClass(name: String): Class<*> {
        return Class.forName(name, true, ModuleLoader::class.java.classLoader)
    }
}
