/*
 * Shaped like ICallBack; a failure carries only a message, no exception object.
 */
package com.lorlenix.wygamesdk.result;

/**
 * Result handed to the game: onSuccess with the value, onFail with a message.
 */
public interface IResult<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
