/*
 * Creates the TLS socket factory for the HTTP clients, trusting the platform's default trust
 * store.
 */
package com.u17173.overseas.go.data.https;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SSLSocketFactoryCreator {

    /**
     * A TLS context with the default key and trust managers; the JVM default factory if TLS
     * cannot be set up.
     */
    public static SSLSocketFactory createDefault() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
}
