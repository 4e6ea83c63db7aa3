package com.bytedance.ttgame.tob.common.host.framework.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method for the build's code-protection step; no effect at run time.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DexVmp {
    boolean value();
}
