// Stand-in for OkHttp 3 as repackaged into osdk.okhttp3: the called members, handing each call on to
// OkHttp 4 (com.squareup.okhttp3). With the system property "server.base" set, a request goes to
// that scheme, host and port instead of its URL's.
package osdk.okhttp3;

import java.io.IOException;

public class Call {
    private final okhttp3.Call delegate;

    Call(okhttp3.Call delegate) {
        this.delegate = delegate;
    }

    public Response execute() throws IOException {
        return new Response(delegate.execute());
    }
}
