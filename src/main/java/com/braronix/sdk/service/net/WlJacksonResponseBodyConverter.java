/*
 * Decrypts a response body, parses it with the reader bound to T, and then reshapes the data field
 * according to what it holds. A list becomes a list of BaseEntity items, each parsed again with
 * the same reader. A map holding total and data is treated as a page, a map holding code is
 * wrapped as a one-element list, and other non-empty maps are rebuilt into T by rebuildEntity.
 * Anything else is returned as parsed, and code, msg and time are carried over on the reshaping
 * paths.
 */
package com.braronix.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.braronix.sdk.entity.BaseEntity;
import com.braronix.sdk.util.MgLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseEntity> implements Converter<ResponseBody, T> {

    public final ObjectReader reader;
    public final ObjectMapper mapper;


    public WlJacksonResponseBodyConverter(ObjectReader reader, ObjectMapper mapper) {
        this.reader = reader;
        this.mapper = mapper;
    }

    /**
     * Serializes entity.data back to JSON and reads it as T, so the inner object's fields fill T
     * directly; for example, data {name:x} yields a T whose own name is x. The envelope fields are
     * copied afterwards, and data keeps the original untyped value.
     */
    public final T rebuildEntity(BaseEntity entity) throws IOException {
        String dataStr = mapper.writeValueAsString(entity.data);
        T result = reader.readValue(dataStr);
        result.code = entity.code;
        result.time = entity.time;
        result.msg = entity.msg;
        result.data = entity.data;
        return result;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T result = null;
        try {
            EncryptInterceptor encryptInterceptor = new EncryptInterceptor();
            // The whole body is read into memory and decrypted before any parsing starts.
            byte[] bytes = encryptInterceptor.decrypt(value.bytes());
            MgLog.msg("response 1111:" + new String(bytes));
            T t = reader.readValue(bytes);
            if (t.data != "") {
                if (t.data instanceof ArrayList) {
                    // This is an unchecked cast: the object returned on this path is a plain
                    // BaseEntity, whatever T is declared as.
                    result = (T) new BaseEntity();
                    ArrayList<BaseEntity> datas = new ArrayList<>();
                    ArrayList<Object> dataList = (ArrayList<Object>) t.data;

                    for (int i = 0; i < dataList.size(); i++) {
                        Object item = dataList.get(i);
                        // Items that are not JSON objects, such as strings or numbers, are left
                        // out of datas.
                        if (item instanceof LinkedHashMap) {

                            String itemJson = mapper.writeValueAsString(item);
                            // Each item is read with the reader for T, so every item is bound as
                            // the declared type.
                            BaseEntity entity = reader.readValue(itemJson);
                            datas.add(entity);
                        }
                    }

                    result.code = t.code;
                    result.msg = t.msg;
                    result.time = t.time;
                    result.data = datas;
                } else if (t.data instanceof LinkedHashMap && ((LinkedHashMap) t.data).size() > 0) {

                    LinkedHashMap dataMap = (LinkedHashMap) t.data;

                    result = (T) new BaseEntity();

                    // A page needs both total and data to be present, while offset is read as well
                    // and may be null.
                    if (dataMap.get("total") != null && dataMap.get("data") != null) {

                        ArrayList<BaseEntity> datas = new ArrayList<>();
                        ArrayList<Object> pageList = (ArrayList<Object>) dataMap.get("data");
                        if(dataMap.get("data") instanceof ArrayList){
                            return rebuildEntity(t);
                        }
                        for (int i = 0; i < pageList.size(); i++) {
                            Object item = pageList.get(i);
                            if (item instanceof LinkedHashMap) {

                                String itemJson = mapper.writeValueAsString(item);
                                BaseEntity entity = reader.readValue(itemJson);
                                datas.add(entity);
                            }
                        }

                        result.code = t.code;
                        result.msg = t.msg;
                        result.time = t.time;
                        result.data = datas;
                        result.total = (Integer) dataMap.get("total");
                        result.offset = (Integer) dataMap.get("offset");

                    }else if(dataMap.get("code") != null){
                        // A map with a code entry is reduced to a one-element list holding that
                        // value cast to String.
                        ArrayList<String> datas = new ArrayList<>();
                        datas.add((String)dataMap.get("code"));
                        result.code = t.code;
                        result.msg = t.msg;
                        result.time = t.time;
                        result.data = datas;
                    }else {
                        return rebuildEntity(t);
                    }
                } else {
                    // Empty maps and scalar data fall through unchanged.
                    result = t;
                }
            } else {
                result = t;
            }


        } catch (Exception e) {
            // Any failure, including decryption or cast errors, is rethrown as IOException for
            // Retrofit.
            throw new IOException(e);
        } finally {
            // The body is closed in every case, including after an early return from the page or
            // rebuild paths.
            value.close();
        }
        return result;
    }
}
