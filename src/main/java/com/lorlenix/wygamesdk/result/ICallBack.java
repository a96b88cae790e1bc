/*
 * Generic in the success value; failures carry a message string, never an exception.
 */
package com.lorlenix.wygamesdk.result;

/**
 * Internal callback of the SDK flows: onSuccess with the value, onFail with a message.
 */
public interface ICallBack<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
