// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog;

public class UriConfig {
    private String registerUri;
    private String[] sendUris;

    public String getRegisterUri() {
        return registerUri;
    }

    public String[] getSendUris() {
        return sendUris;
    }

    public static class Builder {
        private final UriConfig config = new UriConfig();

        public Builder setRegisterUri(String uri) {
            config.registerUri = uri;
            return this;
        }

        public Builder setSendUris(String[] uris) {
            config.sendUris = uris;
            return this;
        }

        public Builder setActiveUri(String uri) {
            return this;
        }

        public Builder setProfileUri(String uri) {
            return this;
        }

        public Builder setSettingUri(String uri) {
            return this;
        }

        public Builder setAbUri(String uri) {
            return this;
        }

        public Builder setALinkAttributionUri(String uri) {
            return this;
        }

        public Builder setALinkQueryUri(String uri) {
            return this;
        }

        public UriConfig build() {
            return config;
        }
    }
}
