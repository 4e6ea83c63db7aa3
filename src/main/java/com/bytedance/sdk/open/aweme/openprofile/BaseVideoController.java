/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.bytedance.sdk.open.aweme.openprofile;

public abstract class BaseVideoController {
}
