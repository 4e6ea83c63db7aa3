package com.bytedance.sdk.open.aweme.core.net;

/**
 * One HTTP request of the open SDK.
 */
public class OpenHostRequest {
    private final String url;
    private final String method;
    private final boolean addHostCommonParams;

    private OpenHostRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.addHostCommonParams = builder.addHostCommonParams;
    }

    public String getUrl() {
        return url;
    }

    /** Upper-case HTTP method. */
    public String getMethod() {
        return method;
    }

    /** Whether the host app's common query parameters are to be added. */
    public boolean addHostCommonParams() {
        return addHostCommonParams;
    }

    public static class Builder {
        private final String url;
        private String method = "GET";
        private boolean addHostCommonParams = true;

        public Builder(String url) {
            this.url = url;
        }

        public Builder addHostCommonParams(boolean add) {
            this.addHostCommonParams = add;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            return this;
        }

        public OpenHostRequest build() {
            return new OpenHostRequest(this);
        }
    }
}
