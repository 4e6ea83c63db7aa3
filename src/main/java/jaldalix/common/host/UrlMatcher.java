package jaldalix.common.host;

import java.util.Set;

/**
 * Matches a URL against a list of URL prefixes.
 */
public class UrlMatcher {
    public static boolean matches(String url, Set<String> prefixes) {
        if (url == null || prefixes == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (prefix != null && !prefix.isEmpty() && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
