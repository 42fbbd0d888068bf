/*
 * Supplies Retrofit with Gson-backed body converters. For each request or response type Retrofit
 * asks about, it looks up a Gson TypeAdapter and wraps it in WlGsonRequestBodyConverter or
 * WlGsonResponseBodyConverter. ServiceApi2 registers it through create(), so every Service call's
 * body passes through it.
 */
package com.braronix.sdk.service.net.serviceapi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ConverterFactory extends Converter.Factory {

    public static ConverterFactory create() {
        return create(new Gson());
    }

    public static ConverterFactory create(Gson gson) {
        return new ConverterFactory(gson);
    }

    public final Gson gson;

    public ConverterFactory(Gson gson) {
        // Rejects null at construction, so the failure does not wait until the first adapter
        // lookup.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Annotations are ignored; only the declared type, such as ReqUserLogin for login, picks
        // the adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new WlGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new WlGsonResponseBodyConverter<>(adapter);
    }
}
