package com.ja.sdk.net;

import com.ja.sdk.httplog.HttpLogInterceptor;

/**
 * HTTP 客户端配置。
 */
public class HttpConfig {
    public HttpLogInterceptor httpLogInterceptor;

    public static class HttpConfigBuilder {
        private HttpLogInterceptor httpLogInterceptor;

        public HttpConfigBuilder setHttpLogInterceptor(HttpLogInterceptor interceptor) {
            this.httpLogInterceptor = interceptor;
            return this;
        }

        public HttpConfig build() {
            HttpConfig config = new HttpConfig();
            config.httpLogInterceptor = httpLogInterceptor;
            return config;
        }
    }
}
