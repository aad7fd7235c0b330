package com.bradatia.android.bradatia.service;

/**
 * Receives a server answer on the main thread; a request that fails gives null.
 */
public interface RouteListener<T> {
    void onSuccess(T response);
}
