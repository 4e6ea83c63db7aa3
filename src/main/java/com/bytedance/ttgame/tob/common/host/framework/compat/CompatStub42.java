/*
 * Declares an abstract class with no declared fields or methods.
 */
package com.bytedance.ttgame.tob.common.host.framework.compat;

public abstract class CompatStub42 {
}
