/*
 * Retrofit response converter for encrypted replies. The whole body is read and decrypted by
 * EncryptInterceptor, then turned into T. A reply whose data field is empty text or an empty array
 * becomes a plain BaseResponse that carries only code, msg and time. Every other reply, and any
 * text org.json cannot read as an object, goes to the Gson adapter instead.
 */
package com.braronix.sdk.service.net.serviceapi;

import com.google.gson.TypeAdapter;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.service.net.EncryptInterceptor;
import com.braronix.sdk.util.MgLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Decrypts the raw body, then parses it into the declared BaseResponse subtype.
 */
public class WlGsonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T> {

    public TypeAdapter<T> adapter;

    public WlGsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        EncryptInterceptor encrypt = new EncryptInterceptor();
        byte[] decryptBytes = new byte[0];
        try {
            // bytes() reads the whole body. If decryption throws, decryptBytes stays empty and the
            // parse below sees an empty string.
            decryptBytes = encrypt.decrypt(value.bytes());
        } catch (Exception e) {
            e.printStackTrace();
            MgLog.msg("解密异常详情："+e.getLocalizedMessage());
        }
        try {
            // new String uses the platform charset, which is UTF-8 on Android.
            JSONObject jsonObject = new JSONObject(new String(decryptBytes));
            // data written as [] is compared as the text "[]".
            String data = jsonObject.getString("data");
            // An empty string or an empty array as data bypasses the typed adapter. A plain
            // BaseResponse is built from code, msg and time, with data set to "".
            if (data.equals("") || data.equals("[]")) {
                // getInt and getString throw if code, msg or time is missing, and the catch below
                // then passes the text to the adapter.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                String time = jsonObject.getString("time");


                BaseResponse baseResponse = new BaseResponse<>();
                baseResponse.code = code;
                baseResponse.data = "";
                baseResponse.time = time;
                baseResponse.msg = msg;
                // The cast is unchecked, so the object is a plain BaseResponse even when T names a
                // subclass. Code that reads it as that subclass gets a ClassCastException at its
                // own cast.
                return (T) baseResponse;
            } else {
                // Any other data value goes here. For example, data written as {} reads as the
                // text "{}", which matches neither check.
                return adapter.fromJson(new String(decryptBytes));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not a JSON object, or that lacks data, code, msg or time, lands here
            // and goes to the adapter unchanged.
            return adapter.fromJson(new String(decryptBytes));
        }

    }
}
