/*
 * Callbacks from account rows, each given the row's adapter position.
 */
package com.lorlenix.wygamesdk.login.second.select;

/**
 * 账号动作回调
 */

interface OnAccountActionListener {

    void onSelect(int position);

    void onDelete(int position);
}
