// Stand-in for OkHttp 3 as repackaged into osdk.okhttp3: the called members, handing each call on to
// OkHttp 4 (com.squareup.okhttp3). With the system property "server.base" set, a request goes to
// that scheme, host and port instead of its URL's.
package osdk.okhttp3;

public class FormBody extends RequestBody {
    private final okhttp3.FormBody delegate;

    FormBody(okhttp3.FormBody delegate) {
        this.delegate = delegate;
    }

    public int size() {
        return delegate.size();
    }

    public String name(int index) {
        return delegate.name(index);
    }

    public String value(int index) {
        return delegate.value(index);
    }

    @Override
    okhttp3.RequestBody toOkHttp() {
        return delegate;
    }

    public static class Builder {
        private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(builder.build());
        }
    }
}
