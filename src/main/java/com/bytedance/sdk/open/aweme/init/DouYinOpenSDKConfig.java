package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenEventService;
import com.bytedance.sdk.open.aweme.core.OpenHostInfoService;
import com.bytedance.sdk.open.aweme.core.OpenHostTicketService;
import com.bytedance.sdk.open.aweme.core.OpenImageService;
import com.bytedance.sdk.open.aweme.core.OpenLogService;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.OpenOptionService;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;

/**
 * The open SDK's config with the host's services, as DouYinOpenApiFactory.initConfig takes it.
 */
public class DouYinOpenSDKConfig extends DouYinOpenConfig {
    public final Context context;
    public final OpenEventService eventService;
    public final OpenHostInfoService hostInfoService;
    /** The host's network stack for the open SDK's calls. */
    public final OpenNetworkService networkService;
    public final OpenImageService imageService;
    public final OpenLogService logService;
    public final OpenOptionService openOptionService;
    public final boolean enableDefaultTicketGuard;
    public final boolean useClientTicket;
    public final OpenHostTicketService hostTicketService;

    private DouYinOpenSDKConfig(Builder builder) {
        super(builder.clientKey);
        this.context = builder.context;
        this.eventService = builder.eventService;
        this.hostInfoService = builder.hostInfoService;
        this.networkService = builder.networkService;
        this.imageService = builder.imageService;
        this.logService = builder.logService;
        this.openOptionService = builder.openOptionService;
        this.enableDefaultTicketGuard = builder.enableDefaultTicketGuard;
        this.useClientTicket = builder.useClientTicket;
        this.hostTicketService = builder.hostTicketService;
    }

    public static class Builder {
        private Context context;
        private String clientKey;
        private OpenEventService eventService;
        private OpenHostInfoService hostInfoService;
        private OpenNetworkService networkService;
        private OpenImageService imageService;
        private OpenLogService logService;
        private OpenOptionService openOptionService;
        private boolean enableDefaultTicketGuard;
        private boolean useClientTicket;
        private OpenHostTicketService hostTicketService;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder eventService(OpenEventService eventService) {
            this.eventService = eventService;
            return this;
        }

        public Builder hostInfoService(OpenHostInfoService hostInfoService) {
            this.hostInfoService = hostInfoService;
            return this;
        }

        public Builder networkService(OpenNetworkService networkService) {
            this.networkService = networkService;
            return this;
        }

        public Builder imageService(OpenImageService imageService) {
            this.imageService = imageService;
            return this;
        }

        public Builder logService(OpenLogService logService) {
            this.logService = logService;
            return this;
        }

        public Builder openOptionService(OpenOptionService openOptionService) {
            this.openOptionService = openOptionService;
            return this;
        }

        public Builder enableDefaultTicketGuard(boolean enable) {
            this.enableDefaultTicketGuard = enable;
            return this;
        }

        public Builder useClientTicket(boolean use) {
            this.useClientTicket = use;
            return this;
        }

        public Builder hostTicketService(OpenHostTicketService hostTicketService) {
            this.hostTicketService = hostTicketService;
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
