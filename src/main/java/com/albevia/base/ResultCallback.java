/*
 * Callback that reports a start, then either a result of type T or a Throwable.
 */
package com.albevia.base;

public interface ResultCallback<T> {
    void onStart();
    void onSuccess(T data);
    void onError(Throwable ex);
}
