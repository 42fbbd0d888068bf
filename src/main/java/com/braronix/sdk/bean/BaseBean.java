/*
 * Base for request beans: subclasses override toJson and toTreeMap, createRequestBody wraps a JSON
 * string as a UTF-8 JSON body, and getAesJson encrypts the bean itself.
 */
package com.braronix.sdk.bean;

import android.content.Context;

import com.braronix.sdk.utils.EncryptInterceptor;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseBean {
    public String toJson() {
        return "";
    }

    public TreeMap<String, String> toTreeMap() {
        return new TreeMap<>();
    }

    public RequestBody createRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public String getAesJson(Context context){
        try {
            EncryptInterceptor interceptor = new EncryptInterceptor();
            byte[] aesData = interceptor.encrypt(context,this);
            // The encrypted bytes become a String using the platform default charset, and any
            // exception during encryption returns an empty string instead.
            return new String(aesData);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
