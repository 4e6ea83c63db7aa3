/*
 * Stand-in for the hot-fix framework's ChangeQuickRedirect (outside code, not served). A patch would
 * implement it; no patch is ever loaded here.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
