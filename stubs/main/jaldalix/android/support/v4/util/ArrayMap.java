// Stand-in for the relocated support library (jaldalix.android.support.v4.util.ArrayMap): a Map
// kept in insertion order.
package jaldalix.android.support.v4.util;

import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
}
