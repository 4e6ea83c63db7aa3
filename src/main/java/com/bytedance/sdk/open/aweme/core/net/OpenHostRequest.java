package com.bytedance.sdk.open.aweme.core.net;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request of the open SDK.
 */
public class OpenHostRequest {
    private static final long TIMEOUT_MS = 15000;
    private final String url;
    private final String method;
    private final boolean addHostCommonParams;
    private final Map<String, String> headers;
    private final OpenRequestBody body;
    private final int useTicketType;
    private final String openId;
    private final String clientKey;

    private OpenHostRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.addHostCommonParams = builder.addHostCommonParams;
        this.headers = builder.headers;
        this.body = builder.body;
        this.useTicketType = builder.useTicketType;
        this.openId = builder.openId;
        this.clientKey = builder.clientKey;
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

    public Map<String, String> getHeaderMap() {
        return headers;
    }

    /** The headers as a network service sends them. */
    public OpenNetHeaders getHeaders() {
        OpenNetHeaders.Builder builder = new OpenNetHeaders.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /** The body of a POST; null for a GET. */
    public OpenRequestBody getRequestBody() {
        return body;
    }

    /** Timeouts in milliseconds. */
    public long getConnectTimeOut() {
        return TIMEOUT_MS;
    }

    public long getReadTimeOut() {
        return TIMEOUT_MS;
    }

    public long getWriteTimeOut() {
        return TIMEOUT_MS;
    }

    /** Whether the answer is to be read as a stream; the open SDK reads its answers whole. */
    public boolean isResponseStreaming() {
        return false;
    }

    /** 0 no ticket, 2 the user's access ticket, 4 the client ticket. */
    public int getUseTicketType() {
        return useTicketType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public static class Builder {
        private final String url;
        private String method = "GET";
        private boolean addHostCommonParams = true;
        private Map<String, String> headers = Collections.emptyMap();
        private OpenRequestBody body;
        private int useTicketType;
        private String openId;
        private String clientKey;

        public Builder(String url) {
            this.url = url;
        }

        /** A builder starting from all of the request's parts. */
        public Builder(OpenHostRequest request) {
            this.url = request.url;
            this.method = request.method;
            this.addHostCommonParams = request.addHostCommonParams;
            this.headers = new HashMap<>(request.headers);
            this.body = request.body;
            this.useTicketType = request.useTicketType;
            this.openId = request.openId;
            this.clientKey = request.clientKey;
        }

        public Builder addHeader(String name, String value) {
            headers = new HashMap<>(headers);
            headers.put(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            headers = new HashMap<>(headers);
            headers.remove(name);
            return this;
        }

        public Builder addHostCommonParams(boolean add) {
            this.addHostCommonParams = add;
            return this;
        }

        public Builder get() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        public Builder post(OpenRequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = new HashMap<>(headers);
            return this;
        }

        public Builder setUseTicketType(int useTicketType) {
            this.useTicketType = useTicketType;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setClientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public OpenHostRequest build() {
            return new OpenHostRequest(this);
        }
    }
}
