/*
 * Wraps an SSLContext set up with the platform's default X509 trust manager and hands socket
 * creation to that context's own socket factory. The constructor fills both sslContext and
 * trustManager, so it must finish before any socket is created. getSSLContext and getTrustManager
 * expose that matching pair so callers can hand both to an HTTP client.
 */
package com.braronix.sdk.service;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryImp extends SSLSocketFactory {

    /**
     * This field is initialised before the constructor body runs, so a getInstance failure comes
     * out of the constructor as NoSuchAlgorithmException.
     */
    public SSLContext sslContext = SSLContext.getInstance("SSL");

    public SSLSocketFactoryImp(KeyStore trustStore) throws NoSuchAlgorithmException, KeyManagementException {
        super();
        // 使用系统默认的信任库校验服务端证书
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes TrustManagerFactory load the system's default trust anchors.
            tmf.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        X509TrustManager tm = null;
        // The first X509TrustManager offered is taken. If there is none, the constructor throws
        // instead of leaving trustManager null.
        for (TrustManager manager : tmf.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                tm = (X509TrustManager) manager;
                break;
            }
        }
        if (tm == null) {
            throw new KeyManagementException("No X509TrustManager available");
        }
        this.trustManager =tm;
        // Null key managers mean no client certificate is presented, and a null SecureRandom lets
        // the context choose its default source.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // TLS socket also closes s.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected TLS socket, which the caller must connect.
        return sslContext.getSocketFactory().createSocket();
    }

    public Socket createSocket(String host, int port){
        return null;
    }
    public Socket createSocket(InetAddress host, int port){
        return null;
    }
    public Socket createSocket(String host, int port,
                               InetAddress localHost, int localPort){
        return null;
    }
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort){
        return null;
    }
    public TrustManager trustManager = null;

    public SSLContext getSSLContext() {
        return sslContext;
    }

    /**
     * The constructor stores an X509TrustManager here, so this cast holds unless the public field
     * is reassigned.
     */
    public X509TrustManager getTrustManager() {
        return (X509TrustManager) trustManager;
    }
}
