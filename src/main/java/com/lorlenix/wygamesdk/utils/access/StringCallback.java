/*
 * Single-method callback carrying one text result, such as the match message from
 * AccessVerifier.verify.
 */
package com.lorlenix.wygamesdk.utils.access;

/**
 * 文字结果回调
 */
public interface StringCallback {
    void onMessage(String result);
}
