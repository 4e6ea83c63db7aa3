/*
 * Generic result callback: onSuccess gets non-null data, onFail an error code and message.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import jaldalix.android.support.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public interface ITicketCallback<T> {
    void onSuccess(@NotNull T data);

    void onFail(int error, @NotNull String errorMsg);
}
