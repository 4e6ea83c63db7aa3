package com.bytedance.sdk.open.aweme.openprofile;

/**
 * The new API's name for ProfileDataListener.
 */
public interface RequestCallback<T> extends ProfileDataListener<T> {
}
