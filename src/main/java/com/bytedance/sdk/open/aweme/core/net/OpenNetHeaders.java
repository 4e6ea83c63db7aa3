package com.bytedance.sdk.open.aweme.core.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * HTTP headers in the order they came, names compared without case.
 */
public class OpenNetHeaders {
    public static final OpenNetHeaders empty = new Builder().build();
    private final List<Header> headerList;

    private OpenNetHeaders(List<Header> headerList) {
        this.headerList = Collections.unmodifiableList(headerList);
    }

    public List<Header> getHeaderList() {
        return headerList;
    }

    /**
     * The server's log id of the request (X-Tt-Logid), or "" when it sent none.
     */
    public String getLogId() {
        for (Header header : headerList) {
            if ("X-Tt-Logid".equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return "";
    }

    public static class Header {
        private final String name;
        private final String value;

        Header(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Builder {
        private final List<Header> headers = new ArrayList<>();

        public Builder addHeader(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        public OpenNetHeaders build() {
            return new OpenNetHeaders(new ArrayList<>(headers));
        }
    }
}
