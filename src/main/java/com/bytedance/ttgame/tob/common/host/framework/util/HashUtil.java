package com.bytedance.ttgame.tob.common.host.framework.util;

public class HashUtil {
    /**
     * A 64-bit string hash (the String.hashCode formula over a long).
     */
    public static long longHashCode(String s) {
        long h = 1125899906842597L;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + s.charAt(i);
        }
        return h;
    }
}
