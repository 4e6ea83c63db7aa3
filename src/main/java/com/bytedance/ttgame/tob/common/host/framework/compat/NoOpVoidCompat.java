/*
 * Exposes a static noOp method whose body does nothing when called.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

public abstract class NoOpVoidCompat {

    public static void noOp() {
    }
}
