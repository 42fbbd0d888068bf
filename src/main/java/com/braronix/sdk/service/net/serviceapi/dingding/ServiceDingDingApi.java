/*
 * Builds one Retrofit client for the DingTalk open API and exposes the generated ServiceDingDing
 * proxy. getInstance constructs the holder once under a class lock. The constructor sets up an
 * OkHttpClient with an SSLSocketFactoryImp and a hostname check, then a Retrofit with
 * ConverterFactory and the RxJava2 call adapter. It stores the resulting proxy in the static
 * service field.
 */
package com.braronix.sdk.service.net.serviceapi.dingding;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.braronix.sdk.service.SSLSocketFactoryImp;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceDingDingApi {
    /**
     * Assigned by the constructor, so each new ServiceDingDingApi replaces it; getInstance returns
     * this field, not the holder.
     */
    public static ServiceDingDing service;

    public static ServiceDingDingApi instance;


    public static ServiceDingDing getInstance(){
        if(instance==null){
            synchronized (ServiceDingDingApi.class){
                if(instance==null){
                    instance=new ServiceDingDingApi();
                }
            }
        }
        return service;
    }

    public ServiceDingDingApi() {
        SSLSocketFactoryImp mSSLSocketFactory = null;
        HostnameVerifier hostnameVerifier = null;
        try {
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            mSSLSocketFactory = new SSLSocketFactoryImp(keyStore);
            // Delegates to the platform's default HttpsURLConnection hostname verifier, so host
            // checking matches the default behaviour.
            hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // The socket factory comes from the SSLContext held by SSLSocketFactoryImp and is paired
        // with that same object's trust manager.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(mSSLSocketFactory.getSSLContext().getSocketFactory(), mSSLSocketFactory.getTrustManager())
                .hostnameVerifier(hostnameVerifier).build();

        // Responses go through WlGsonResponseBodyConverter. The RxJava2 adapter lets the
        // interface return Observable.
        service = new Retrofit.Builder()
                .baseUrl("https://oapi.dingtalk.com")
                .addConverterFactory(ConverterFactory.create())
                //设置Adapter
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(ServiceDingDing.class);

    }
}
