/*
 * Accepts a TLS hostname only when it matches one of a fixed list of hosts given at construction
 * and the session's certificate names it.
 */
package com.u17173.overseas.go.data.https;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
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
                return certificateNames(hostname, session);
            }
        }
        return false;
    }

    /**
     * Whether the peer's certificate lists hostname among its DNS names, where "*.b.c" stands for
     * one label before ".b.c".
     */
    public static boolean certificateNames(String hostname, SSLSession session) {
        try {
            Collection<List<?>> names = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames();
            if (names == null) {
                return false;
            }
            String host = hostname.toLowerCase();
            for (List<?> name : names) {
                // Type 2 is a DNS name.
                if (!Integer.valueOf(2).equals(name.get(0))) {
                    continue;
                }
                String pattern = ((String) name.get(1)).toLowerCase();
                if (pattern.equals(host) || (pattern.startsWith("*.") && host.endsWith(pattern.substring(1))
                        && host.indexOf('.') == host.length() - pattern.length() + 1)) {
                    return true;
                }
            }
        } catch (SSLPeerUnverifiedException | CertificateParsingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
