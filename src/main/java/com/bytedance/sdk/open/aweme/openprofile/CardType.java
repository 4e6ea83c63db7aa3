/*
 * Lists the profile card styles a RequestModel can carry, each with an integer code, a style name
 * and a scope; fromCode maps codes back to constants, and NONE is the value that OpenProfileImpl's
 * request check rejects.
 */
package com.bytedance.sdk.open.aweme.openprofile;

public enum CardType {

        NONE(-1, "none","noee"),

        MLBB_GAME_A(1, "game_style_a", "mlbb_only"),
        // 游戏样式2
        MLBB_GAME_B(2, "game_style_b", "mlbb_only"),

        // 基础样式
        BASE(3, "base", "base");

        public final int code;
        public final String styleName;
        public final String scope;

        CardType(int code, String styleName, String scope) {
            this.code = code;
            this.styleName = styleName;
            this.scope = scope;
        }

        public int getValue() {
            return code;
        }

        /**
         * Only codes 1, 2 and 3 map to real styles; for example fromCode(2) gives MLBB_GAME_B,
         * while 0, 4 or -1 all fall through to NONE instead of throwing.
         */
        public static CardType fromCode(int code) {
           if (code == 1) {
               return MLBB_GAME_A;
           } else if (code == 2) {
               return MLBB_GAME_B;
           } else if (code == 3) {
               return BASE;
           }
           return NONE;
        }
    }
