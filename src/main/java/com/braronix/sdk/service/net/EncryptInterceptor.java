/*
 * Signs and encrypts outgoing JSON bodies and decrypts incoming ones for the request and response
 * converters. encrypt parses the JSON into a key-sorted TreeMap and builds a signature over the
 * sorted pairs plus DeviceManager.appKey. It then adds that signature under signParamName,
 * serializes the map again, and hands the bytes to AESUtil. decrypt passes straight through to
 * AESUtil.
 */
package com.braronix.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.util.AESUtil;
import com.braronix.sdk.util.MD5Util;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncryptInterceptor {

    /**
     * The key under which the signature is added; the constructor sets it to sign.
     */
    public String signParamName;

    public EncryptInterceptor(){
        signParamName = "sign";
    }

        public byte[] encrypt(byte[] bytes)
                throws InvalidAlgorithmParameterException,
                InvalidKeyException, NoSuchAlgorithmException,
                BadPaddingException, IllegalBlockSizeException,
                NoSuchPaddingException, IOException
           {
               // Decodes the bytes with the platform default charset before parsing.
               return  encrypt(new String(bytes));

    }

    public byte[] encrypt(String json)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, IOException
    {
        //对内容进行签名
        ObjectMapper mapper = new ObjectMapper();
        // A TreeMap orders the top-level keys alphabetically, so the signature does not depend on
        // field order; nested objects are appended through their toString.
        TreeMap<String, Object> nodeTree = mapper.readValue(json, TreeMap.class);
        Iterator<Map.Entry<String, Object>> it = nodeTree.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());

        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            // Pairs are joined with no separator, so {b:2,a:1} becomes a=1b=2, and a null value
            // contributes an empty string.
            sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        // Appends the key and lower-cases everything before hashing, so a=1b=2 with key K is
        // hashed as a=1b=2k.
        String data = sb.append(DeviceManager.appKey).toString().toLowerCase();

        String sign = MD5Util.MD5(data);
        // The signature is added after signing, so the sign field is not part of the signed
        // string, and any sign key already present in the input is overwritten.
        nodeTree.put(signParamName,sign);
        //返回加密数据
        return AESUtil.encrypt(mapper.writeValueAsBytes(nodeTree));
    }

    public byte[] decrypt(byte[] bytes) throws  InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return AESUtil.decrypt(bytes);
    }
}
