/*
 * Supplies TLS building blocks. One SSLContext trusts only the certificate bundled as the
 * client.crt asset. Another uses a trust manager that passes server checks to the platform's
 * default trust store. A hostname verifier defers to the HttpsURLConnection default. The checking
 * trust manager and verifier are shared static instances returned by getters, and each server
 * check fetches the default trust manager anew.
 */
package com.obraren.jdd.utils;

import android.annotation.SuppressLint;

import com.obraren.jdd.AppContext;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL工具类
 */
public class SslUtils {
    private static X509TrustManager checkingTrustManager = new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Rebuilds the default trust manager on every call; if none can be obtained,
            // CertificateException is thrown and the handshake fails.
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            // Advertises no accepted issuers to the peer.
            return new X509Certificate[0];
        }
    };

    private static final HostnameVerifier checkingHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Hostname matching follows whatever the default verifier does at the time of the
            // call.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * 创建SSLContext
     */
    @SuppressLint("TrulyRandom")
    public static SSLContext createClientSslContext() {
        //1. 创建SSLContext对象
        SSLContext sslContext = null;
        try {
            // If getInstance fails, the method returns null; if a later step fails, it returns the
            // created but uninitialised context, so errors show up only when that context is used.
            sslContext = SSLContext.getInstance("TLS");
            //2.创建TrustManager[]
            InputStream is = AppContext.getInstance().getAssets().open("client.crt");
            CertificateFactory caCf = CertificateFactory.getInstance("X.509");
            Certificate ca = caCf.generateCertificate(is);
            // An empty PKCS12 store, loaded with null, gets the asset certificate under alias
            // "trust" and becomes the only trust anchor.
            KeyStore caKs = KeyStore.getInstance("PKCS12");
            caKs.load(null, null);
            caKs.setCertificateEntry("trust", ca);
            KeyManagerFactory caKmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // Key managers come from the same store, which holds only a certificate entry and no
            // private key.
            caKmf.init(caKs, null);
            TrustManagerFactory caTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            caTmf.init(caKs);
            sslContext.init(caKmf.getKeyManagers(), caTmf.getTrustManagers(), new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * 创建SSLContext
     */
    public static SSLContext createCheckingSslContext() {
        SSLContext sslContext = null;
        try {
            // As in createClientSslContext, a failure returns either null or an uninitialised
            // context.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{checkingTrustManager}, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore loads the system's default trusted CAs.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            // Factory errors are rethrown as CertificateException, so checkServerTrusted reports
            // them as a certificate failure.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public static X509TrustManager getCheckingTrustManager() {
        return checkingTrustManager;
    }

    public static HostnameVerifier getCheckingHostnameVerifier() {
        return checkingHostnameVerifier;
    }
}
