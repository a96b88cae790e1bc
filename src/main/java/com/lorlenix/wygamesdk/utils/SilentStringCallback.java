/*
 * A StringCallback whose onMessage ignores every message it receives.
 */
package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.utils.access.StringCallback;

final class SilentStringCallback implements StringCallback {

    @Override
    public void onMessage(String result){

    }
}
