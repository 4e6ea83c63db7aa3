// Stand-in for OkHttp 3 as repackaged into osdk.okhttp3: the called members, handing each call on to
// OkHttp 4 (com.squareup.okhttp3). With the system property "server.base" set, a request goes to
// that scheme, host and port instead of its URL's.
package osdk.okhttp3;

public class Request {
    private final String url;
    private final RequestBody body;

    Request(String url, RequestBody body) {
        this.url = url;
        this.body = body;
    }

    okhttp3.Request toOkHttp() {
        okhttp3.HttpUrl target = okhttp3.HttpUrl.get(url);
        String base = System.getProperty("server.base");
        if (base != null) {
            okhttp3.HttpUrl b = okhttp3.HttpUrl.get(base);
            target = target.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(target);
        if (body != null) {
            builder.post(body.toOkHttp());
        }
        return builder.build();
    }

    public static class Builder {
        private String url;
        private RequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder post(RequestBody body) {
            this.body = body;
            return this;
        }

        public Request build() {
            return new Request(url, body);
        }
    }
}
