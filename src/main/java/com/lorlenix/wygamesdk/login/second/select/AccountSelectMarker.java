package com.lorlenix.wygamesdk.login.second.select;

/**
 * 选择可用账号标志
 */

public interface AccountSelectMarker {
}
