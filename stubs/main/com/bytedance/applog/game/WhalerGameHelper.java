// Stand-in for the AppLog analytics SDK (com.bytedance.applog): only the members the game SDK calls.
package com.bytedance.applog.game;

public class WhalerGameHelper {
    public enum Result {
        UNCOMPLETED("uncompleted"), SUCCESS("success"), FAIL("fail");

        public final String gameResult;

        Result(String gameResult) {
            this.gameResult = gameResult;
        }
    }
}
