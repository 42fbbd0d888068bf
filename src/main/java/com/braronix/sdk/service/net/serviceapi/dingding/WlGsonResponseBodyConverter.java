/*
 * Retrofit response converter for the dingding services. It works on plain JSON with no decryption
 * step. The body is read once into a string and logged through MgLog. The empty-data check then
 * either builds a bare BaseResponse from code, msg and time or leaves the same string to the Gson
 * adapter at the end, and a JSONException also ends there.
 */
package com.braronix.sdk.service.net.serviceapi.dingding;

import com.google.gson.TypeAdapter;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.util.MgLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Returns a plain BaseResponse when data is empty; otherwise parses with the typed adapter.
 */
public class WlGsonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T>{

    public  TypeAdapter<T> adapter;


    public WlGsonResponseBodyConverter( TypeAdapter<T> adapter) {
        this.adapter = adapter;

    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // the body can only be read once
        String body = new String(value.bytes());
        MgLog.msg("response :"+ body);
        JSONObject jsonObj = null;
        int code;
        String message;
        try {
            // Text that is not a JSON object throws here. The catch only prints the trace, and the
            // adapter then receives the same text.
            jsonObj = new JSONObject(body);
            // Non-string data comes back as its JSON text, so an empty array compares equal to
            // "[]".
            String data = jsonObj.getString("data");

            // code, msg and time must also be present. A missing field throws and falls through to
            // the adapter.
            if (data.equals("")||data.equals("[]")) {
                code = jsonObj.getInt("code");
                message = jsonObj.getString("msg");
                String time = jsonObj.getString("time");
                BaseResponse bd =  new BaseResponse<String>();
                bd.code=code;
                bd.data="";
                bd.time=time;
                bd.msg=message;

                // This is an unchecked cast. The result is a plain BaseResponse whatever subclass
                // T names.
                return (T)bd;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adapter.fromJson(body);
    }
}
