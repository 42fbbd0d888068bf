/*
 * Retrofit request converter for the dingding services. It sends the argument as plain JSON
 * written by the Gson adapter, with no encryption. The gson field is stored, but convert does not
 * use it.
 */
package com.braronix.sdk.service.net.serviceapi.dingding;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Writes request objects as JSON using the Gson adapter for their type.
 */
public class WlGsonRequestBodyConverter<T>  implements Converter<T, RequestBody>{
    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

    public Gson gson;
    public TypeAdapter<T> adapter;

    public WlGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }


    @Override
    public RequestBody convert(T o) {
        // Every body is sent as application/json in UTF-8.
        return RequestBody.create(mediaType, adapter.toJson(o));
    }
}
