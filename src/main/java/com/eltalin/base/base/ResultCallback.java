/*
 * Hears the result of a check or an action that ends later (a request's answer, a finished animation).
 */
package com.eltalin.base.base;

public interface ResultCallback<T> {
    void call(T result);
}
