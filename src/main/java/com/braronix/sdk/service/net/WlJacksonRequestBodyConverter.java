/*
 * Turns a request object into a JSON body that is signed and encrypted before it is sent.
 */
package com.braronix.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class WlJacksonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The content type says JSON, but the bytes actually sent are the AESUtil output.
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    public final ObjectWriter writer;

    public WlJacksonRequestBodyConverter(ObjectWriter writer) {
        this.writer = writer;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] json = this.writer.writeValueAsBytes(value);
        byte[] data = new byte[0];
        EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
        // A new EncryptInterceptor per call keeps no state between requests, and any signing or
        // encryption failure becomes the IOException that Converter.convert allows.
        try {
            data = encryptInterceptor.encrypt(json);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return RequestBody.create(mediaType,data);
    }
}
