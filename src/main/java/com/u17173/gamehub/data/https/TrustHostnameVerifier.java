/*
 * Accepts a TLS hostname only when it exactly matches, by case-sensitive String.equals, one of the
 * hosts given to either constructor and the platform's default verifier accepts the SSLSession's
 * certificate for it.
 */
package com.u17173.gamehub.data.https;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 仅信任白名单中 host 的验证器。
 */
public class TrustHostnameVerifier implements HostnameVerifier {

    public List<String> hosts = new ArrayList<String>();

    public TrustHostnameVerifier(String host) {
        this.hosts.add(host);
    }

    public TrustHostnameVerifier(List<String> hosts) {
        this.hosts.addAll(hosts);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Linear scan over the allow list: an empty list rejects every host, and a null hostname
        // never matches.
        for (String host : hosts) {
            if (host.equals(hostname)) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }
        return false;
    }
}
