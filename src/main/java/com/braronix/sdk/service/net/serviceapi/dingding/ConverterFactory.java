package com.braronix.sdk.service.net.serviceapi.dingding;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that writes request bodies and reads responses through one shared
 * Gson instance.
 */
public class ConverterFactory extends Converter.Factory{

    public final Gson gson;

    public ConverterFactory(Gson gson){
        // Rejecting null here keeps a null Gson from reaching the converters built below.
        if(gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * 初始化
     */
    public static ConverterFactory create(){
        return create(new Gson());
    }

    public static ConverterFactory create(Gson gson){
        return new ConverterFactory(gson);
    }

    /**
     * 返回 转换请求参数实体的转换器
     * @param type the parameter type
     * @param parameterAnnotations the annotations on the parameter
     * @param methodAnnotations the annotations on the method
     * @param retrofit the Retrofit instance which the converter will be used with
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new WlGsonRequestBodyConverter(gson,adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Declared response types must extend BaseResponse, because this converter can return a
        // plain BaseResponse when data is empty.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new WlGsonResponseBodyConverter(adapter);
    }
}
