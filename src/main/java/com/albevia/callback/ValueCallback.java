/*
 * Single-method consumer that accepts one value of type T.
 */
package com.albevia.callback;

public interface ValueCallback<T> {
    void  accept(T value);
}
