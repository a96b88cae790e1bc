/*
 * Callback that receives the position of the tapped account-list row.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

interface OnItemSelectedListener {
    void onItemSelected(int position);
}
