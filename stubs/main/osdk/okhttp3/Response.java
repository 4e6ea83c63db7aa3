// Stand-in for OkHttp 3 as repackaged into osdk.okhttp3: the called members, handing each call on to
// OkHttp 4 (com.squareup.okhttp3). With the system property "server.base" set, a request goes to
// that scheme, host and port instead of its URL's.
package osdk.okhttp3;

import java.io.Closeable;

public class Response implements Closeable {
    private final okhttp3.Response delegate;

    Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    public Headers headers() {
        return new Headers(delegate.headers());
    }

    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    public ResponseBody body() {
        return delegate.body() == null ? null : new ResponseBody(delegate.body());
    }

    public int code() {
        return delegate.code();
    }

    public String message() {
        return delegate.message();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
