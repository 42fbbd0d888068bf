/*
 * Signs a request bean, encrypts it for sending, and decrypts response bytes. encrypt joins the
 * bean's sorted key/value pairs, appends the app key, lowercases the result, hashes it with
 * MsdUtil and stores the hash in the bean's sign field. It then serialises the bean to JSON and
 * encrypts it with AESUtil's shared settings. Both directions go through AESUtil, so AESUtil.KEY
 * must be set before either is used.
 */
package com.braronix.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.braronix.sdk.bean.BaseBean;
import com.braronix.sdk.bean.LoginBean;
import com.braronix.sdk.bean.LoginSpecialBean;
import com.braronix.sdk.bean.PayBean;
import com.braronix.sdk.bean.RoleInfo;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/*请求参数签名及数据加解密实现*/
public class EncryptInterceptor {
    public String signKey = "sign";
    public String appkey = "YOUR_QM_APPKEY";


    /**针对入参进行加密*/
    public byte[] encrypt(Context context, BaseBean bean) throws PackageManager.NameNotFoundException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        TreeMap<String,String> sorter = bean.toTreeMap();
        // When the app has meta-data, the app key is read from its QM_APPKEY entry and replaces
        // the field's default. If that entry is missing, appkey becomes null and append later
        // writes "null".
        Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        if (null != metaData) appkey = metaData.getString("QM_APPKEY");

        Iterator<Map.Entry<String, String>> entries = sorter.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());

        Map.Entry<String, String> entry ;
        // TreeMap yields keys in ascending order, so the signed string does not depend on
        // insertion order. Example: {b=2, a=1} gives "a=1b=2" followed by the app key. A null
        // value adds nothing after '=', and no separator is placed between pairs.
        while (entries.hasNext()) {
            entry = entries.next();
            sb.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(appkey);
        // The whole string, app key included, is lowercased before hashing, so letter case in keys
        // or values does not change the sign.
        String signValue = sb.toString().toLowerCase();
        //MD5加密后获取sign
        String sign = MsdUtil.sd6(signValue);
        // The sign is assigned before toJson runs, so the serialised bean carries it. Bean types
        // other than these four get no sign but are still encrypted.
        if (bean instanceof LoginSpecialBean) ((LoginSpecialBean) bean).sign = sign;
        else if (bean instanceof LoginBean) ((LoginBean) bean).sign = sign;
        else if (bean instanceof PayBean) ((PayBean) bean).sign = sign;
        else if (bean instanceof RoleInfo) ((RoleInfo) bean).sign = sign;

        //采用AES加密
        return AESUtil.encrypt(bean.toJson().getBytes(StandardCharsets.UTF_8));
    }

    /**针对返回数据解密*/
    public byte[] decrypt(byte[] content) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Uses AESUtil's current key, IV, mode and Base64 setting, which must match those used to
        // produce the content.
        return AESUtil.decrypt(content);
    }

}
