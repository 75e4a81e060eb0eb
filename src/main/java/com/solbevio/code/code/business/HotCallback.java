package com.solbevio.code.code.business;

/**
 * Result of the hot-feed holder, each tagged with the kind of data it is about (a TYPE_ constant of
 * the holder).
 */
public interface HotCallback<T> {

    void onData(int type, T data);

    void onEmpty(int type);

    void onError(String msg, int code);
}
