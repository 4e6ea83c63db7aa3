/*
 * Stand-in for the hot-fix framework's PatchProxy (outside code, not served). No patch is loaded,
 * so proxy() answers null and every guarded method runs its own body.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, String methodId) {
        return null;
    }
}
