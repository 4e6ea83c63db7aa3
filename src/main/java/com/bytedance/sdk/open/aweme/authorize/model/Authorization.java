package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/**
 * OAuth authorization: what the game asks for and what the user granted.
 */
public class Authorization {
    /** Type of an authorization answer. */
    public static final int TYPE = 2;

    public static class Request extends BaseReq {
        public String clientKey;
        /** Required scopes, comma separated. */
        public String scope;
        /** Optional scopes the user starts with unticked. */
        public String optionalScope0;
        /** Optional scopes the user starts with ticked. */
        public String optionalScope1;
        public String state;
        public String redirectUri;
        public String callerPackage;
        public String commentId;
        public VerifyObject verifyObject;

        public String getCallerPackage() {
            return callerPackage;
        }
    }

    /** Scopes asked for to verify the user's identity. */
    public static class VerifyObject {
        public String verifyScope;
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;
        public String grantedPermissions;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
