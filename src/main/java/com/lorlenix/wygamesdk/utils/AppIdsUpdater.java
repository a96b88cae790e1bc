/*
 * Receives the OAID string once OaidHelper reads it from the supplier.
 */
package com.lorlenix.wygamesdk.utils;

/**
 * OAID 获取结果回调
 */
public interface AppIdsUpdater {
    void OnIdsAvalid(String oaid);
}
