package jaldalix.common.host;

/**
 * Supplies the names of modules that are not listed in the module asset.
 */
public interface ModuleFactory {
    String[] getModules();
}
