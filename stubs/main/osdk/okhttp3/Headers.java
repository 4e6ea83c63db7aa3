// Stand-in for OkHttp 3 as repackaged into osdk.okhttp3: the called members, handing each call on to
// OkHttp 4 (com.squareup.okhttp3). With the system property "server.base" set, a request goes to
// that scheme, host and port instead of its URL's.
package osdk.okhttp3;

public class Headers {
    private final okhttp3.Headers delegate;

    Headers(okhttp3.Headers delegate) {
        this.delegate = delegate;
    }

    public String get(String name) {
        return delegate.get(name);
    }
}
