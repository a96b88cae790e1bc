package com.lorlenix.wygamesdk.login.first;

/**
 * Model of the first login screen; each login method brings its own model.
 */
public interface FirstLoginApi {
}
