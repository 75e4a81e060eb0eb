package com.solbevio.code.code.business;

/**
 * Result of a community data holder ({@link Imp}): the data, an empty answer, or an error.
 */
public interface ImpCallbak<T> {

    void onData(T data);

    void onEmpty();

    void onError(String msg, int code);
}
