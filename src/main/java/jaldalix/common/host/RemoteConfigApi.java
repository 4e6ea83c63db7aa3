package jaldalix.common.host;

import java.util.Map;
import java.util.Set;

/**
 * Remote config: the typed values of the config repos the server sent, update() to fetch them
 * again, and a listener per key called once the configs are in.
 */
public interface RemoteConfigApi {
    void addListener(String key, RemoteConfigListener listener);

    void update();

    void putBytes(String repo, String key, byte[] value);

    void clear(String repo);

    boolean contains(String repo, String key);

    Map<String, Object> getAll(String repo);

    boolean getBoolean(String repo, String key, boolean defValue);

    float getFloat(String repo, String key, float defValue);

    int getInt(String repo, String key, int defValue);

    long getLong(String repo, String key, long defValue);

    String getString(String repo, String key, String defValue);

    void putBoolean(String repo, String key, boolean value);

    void putFloat(String repo, String key, float value);

    void putInt(String repo, String key, int value);

    void putLong(String repo, String key, long value);

    void putString(String repo, String key, String value);

    void remove(String repo, String key);

    void putStringSet(String repo, String key, Set<String> value);

    byte[] getBytes(String repo, String key, byte[] defValue);

    Set<String> getStringSet(String repo, String key, Set<String> defValues);
}
