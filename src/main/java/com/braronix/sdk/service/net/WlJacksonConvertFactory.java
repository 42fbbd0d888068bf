/*
 * A Retrofit converter factory that shares one Jackson ObjectMapper between the request and
 * response converters for every type Retrofit asks about. Request bodies go through
 * WlJacksonRequestBodyConverter, which serializes them and then encrypts them. Responses go
 * through WlJacksonResponseBodyConverter, which decrypts them before parsing.
 */
package com.braronix.sdk.service.net;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class WlJacksonConvertFactory extends Converter.Factory {

    public final ObjectMapper mapper;


    public WlJacksonConvertFactory(ObjectMapper mapper) {
        // Fails at construction, so a null mapper never reaches the converters.
        if (mapper == null) {
            throw new NullPointerException("mapper == null");
        } else {
            this.mapper = mapper;
        }
    }

    public static WlJacksonConvertFactory create() {
        return create(new ObjectMapper());
    }

    public static WlJacksonConvertFactory create(ObjectMapper mapper) {
        return new WlJacksonConvertFactory(mapper);
    }


    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared return type, generics included, becomes a JavaType so the reader binds to
        // it; the mapper is also passed on for serializing nested data again.
        JavaType javaType = this.mapper.getTypeFactory().constructType(type);
        ObjectReader reader = this.mapper.reader(javaType);
        return new WlJacksonResponseBodyConverter(reader, this.mapper);
    }

    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        JavaType javaType = this.mapper.getTypeFactory().constructType(type);
        // writerWithType fixes serialization to the declared parameter type instead of the runtime
        // class.
        ObjectWriter writer = this.mapper.writerWithType(javaType);
        return new WlJacksonRequestBodyConverter(writer);
    }



}
