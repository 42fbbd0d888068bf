/*
 * Builds and caches the single Retrofit implementation of Service. The constructor sets up an
 * OkHttp client with 10-second connect, read and write timeouts and a TLS socket factory from
 * SSLSocketFactoryImp, then points Retrofit at Constants.API_BASE_URL with ConverterFactory and
 * the RxJava2 call adapter. getInstance creates the holder once with double-checked locking and
 * returns the static service field the constructor fills; resetBaseUrl forces a rebuild.
 */
package com.braronix.sdk.service.net.serviceapi;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.braronix.sdk.service.SSLSocketFactoryImp;
import com.braronix.sdk.util.Constants;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceApi2 {

    /**
     * instance only marks that construction has run; callers receive service, which the
     * constructor assigns as a side effect.
     */
    public static volatile ServiceApi2 instance;
    public static volatile Service service;

    public ServiceApi2() {
        SSLSocketFactoryImp mySSLSocketFactory = null;
        HostnameVerifier hostnameVerifier = null;

        try {
            // A keystore of the platform default type, not loaded here, is handed to
            // SSLSocketFactoryImp, which decides what is trusted.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            mySSLSocketFactory = new SSLSocketFactoryImp(trustStore);

            hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(mySSLSocketFactory.getSSLContext().getSocketFactory(), mySSLSocketFactory.getTrustManager())
                .hostnameVerifier(hostnameVerifier)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.API_BASE_URL)
                .addConverterFactory(ConverterFactory.create())//返回解密
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        // Retrofit generates the proxy from the annotations on Service; each relative path is
        // joined to API_BASE_URL.
        service = retrofit.create(Service.class);
    }

    public static Service getInstance() {
        // volatile lets this unlocked check skip the lock once built; the second check under the
        // lock stops two threads from both constructing.
        if (instance == null) {
            synchronized (ServiceApi2.class) {
                if (instance == null) {
                    instance = new ServiceApi2();
                }
            }
        }
        // Returns the Service proxy, not the ServiceApi2 holder.
        return service;
    }

    /**
     * Clears the instance and rebuilds under the lock, so the current Constants.API_BASE_URL applies
     * to later getInstance calls. The old service stays until the new one replaces it, so no caller
     * gets null meanwhile. Services already handed out keep their old base URL.
     */
    public static synchronized void resetBaseUrl() {
        instance = null;
        getInstance();
    }
}
