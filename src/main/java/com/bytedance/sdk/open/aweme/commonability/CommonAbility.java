package com.bytedance.sdk.open.aweme.commonability;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/**
 * The Douyin app's "common abilities" (profile, IM, production manager) and their answer.
 */
public class CommonAbility {
    public static final int TYPE = 10;

    public static class Response extends BaseResp {
        /** Which ability answered: 1 profile, 2 IM, 3 production manager. */
        public int commonType;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
