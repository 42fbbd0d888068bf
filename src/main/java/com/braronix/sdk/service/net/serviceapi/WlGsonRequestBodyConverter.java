/*
 * Retrofit request converter that sends each call argument as an encrypted JSON body. The Gson
 * adapter writes the value as JSON text, EncryptInterceptor encrypts that text, and the bytes go
 * out under the application/json type held in mediaType. The gson field is stored, but convert
 * uses only the adapter.
 */
package com.braronix.sdk.service.net.serviceapi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.braronix.sdk.service.net.EncryptInterceptor;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class WlGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    public Gson gson;
    public TypeAdapter<T> adapter;

    public WlGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Serializes with the Gson adapter, encrypts the JSON text and sends the result as JSON. If
     * encryption throws, no body is made and the call fails with that error.
     */
    @Override
    public RequestBody convert(T value) throws IOException {
        // The empty array is never sent: either encryption fills it or the method throws.
        byte[] encryptBytes = new byte[0];
        EncryptInterceptor encrypt = new EncryptInterceptor();
        try {
            encryptBytes = encrypt.encrypt(adapter.toJson(value));
        } catch (Exception e) {
            // Checked and unchecked exceptions from encryption alike are wrapped, so every failure
            // leaves through convert's IOException signature.
            throw new IOException(e);
        }
        return RequestBody.create(mediaType, encryptBytes);
    }
}
