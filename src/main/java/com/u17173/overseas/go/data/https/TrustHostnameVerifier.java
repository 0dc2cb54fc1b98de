/*
 * Accepts a TLS hostname only when it matches one of a fixed list of hosts given at construction
 * and the platform's default verifier accepts the session's certificate for it.
 */
package com.u17173.overseas.go.data.https;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustHostnameVerifier implements HostnameVerifier {

    public List<String> hosts = new ArrayList<>();

    public TrustHostnameVerifier(String host) {
        hosts.add(host);
    }

    public TrustHostnameVerifier(List<String> hosts) {
        this.hosts.addAll(hosts);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Comparison is exact and case-sensitive via `String.equals`. A null entry in `hosts`
        // would throw here, and an unlisted hostname returns false.
        for (String host : hosts) {
            if (host.equals(hostname)) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        }
        return false;
    }
}
