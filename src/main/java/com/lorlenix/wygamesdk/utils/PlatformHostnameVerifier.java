/*
 * Answers each hostname check by passing the host and session to HttpsURLConnection's default
 * verifier and returning its result unchanged.
 */
package com.lorlenix.wygamesdk.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Every check is delegated to the platform default hostname verifier. The stored RetrofitUtils is
 * never read.
 */
class PlatformHostnameVerifier implements HostnameVerifier {
    final RetrofitUtils retrofitUtils;

    PlatformHostnameVerifier(RetrofitUtils utils) {
        retrofitUtils = utils;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
