/*
 * Returns a HostnameVerifier that hands every check to HttpsURLConnection's default verifier, so
 * it accepts exactly the hosts that verifier accepts.
 */
package com.garrilix.yundong.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHosts {
    public static HostnameVerifier allowAllVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
