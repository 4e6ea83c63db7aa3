/*
 * Stand-in for the hot-fix framework's PatchProxyResult (outside code, not served): what a patch
 * answers in place of a method's own body.
 */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
