/*
 * Checks the SDK's request and reply path without any screen: the signature EncryptInterceptor
 * adds, the Retrofit converters from ConverterFactory and WlJacksonConvertFactory, and the two
 * AESUtil classes. Request bodies are AES-encrypted JSON, so the tests decrypt them with
 * AESUtil.decrypt to inspect them. reply() encrypts fake replies the same way before the converter
 * reads them. The AES mode is static state shared by every test, so any change to it is undone in
 * a finally block.
 */
package com.braronix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.braronix.game.GameHarness;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.service.net.EncryptInterceptor;
import com.braronix.sdk.service.net.WlJacksonConvertFactory;
import com.braronix.sdk.service.net.serviceapi.ConverterFactory;
import com.braronix.sdk.util.AESUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** The SDK's network layer: request signing and encryption, and the reply converter. */
public class NetworkTest extends GameHarness {

    @Test
    public void signIsTheMd5OfTheSortedPairsAndTheAppKey() throws Exception {
        byte[] sent = new EncryptInterceptor().encrypt("{\"username\":\"Alice\",\"gameid\":2001,\"oaid\":null}");
        Map<?, ?> body = new ObjectMapper().readValue(AESUtil.decrypt(sent), Map.class);
        // The expected string shows the signing rule. Keys are sorted by name and each is written
        // key=value with no separator; a null is written as nothing, and the app key is appended.
        // Here that gives gameid=2001, then oaid=, then username=alice, with the value Alice
        // signed in lower case while the body keeps it as sent.
        assertEquals(md5("gameid=2001oaid=username=aliceexample-game-app-key"), body.get("sign"));
        assertEquals("Alice", body.get("username"));
    }

    @Test
    public void replyWithEmptyDataIsReadWithoutItsType() throws Exception {
        Converter<ResponseBody, ?> converter = new Retrofit.Builder().baseUrl(server().getBaseUrl())
                .addConverterFactory(ConverterFactory.create()).build()
                .responseBodyConverter(TypeToken.getParameterized(BaseResponse.class, UserEntity.class).getType(), new Annotation[0]);

        // Although the declared data type is UserEntity, an empty string in data must come back as
        // the empty string rather than fail to map.
        BaseResponse<?> empty = (BaseResponse<?>) converter.convert(reply("{\"code\":1,\"msg\":\"成功\",\"time\":\"1700000000\",\"data\":\"\"}"));
        assertEquals(1, empty.code);
        assertEquals("成功", empty.msg);
        assertEquals("1700000000", empty.time);
        assertEquals("", empty.data);

        // An empty array is turned into the same empty string, and code 0 still comes through with
        // its message.
        BaseResponse<?> list = (BaseResponse<?>) converter.convert(reply("{\"code\":0,\"msg\":\"没有数据\",\"time\":\"1700000000\",\"data\":[]}"));
        assertEquals(0, list.code);
        assertEquals("", list.data);
        assertEquals("没有数据", list.msg);
    }

    @Test
    public void bodyThatCannotBeSignedFailsTheRequestInsteadOfGoingOutEmpty() {
        Annotation[] none = new Annotation[0];
        // A list has no named fields, so there are no pairs to sign. Both converters must throw
        // IOException rather than send the request with an empty body.
        List<String> body = Arrays.asList("a", "b");
        Converter<List<String>, RequestBody> gson = new Retrofit.Builder().baseUrl(server().getBaseUrl())
                .addConverterFactory(ConverterFactory.create()).build()
                .requestBodyConverter(List.class, none, none);
        assertThrows(IOException.class, () -> gson.convert(body));
        Converter<List<String>, RequestBody> jackson = (Converter<List<String>, RequestBody>)
                WlJacksonConvertFactory.create().requestBodyConverter(List.class, none, none, null);
        assertThrows(IOException.class, () -> jackson.convert(body));
    }

    @Test
    public void seededKeysDecryptWhatTheyEncrypted() throws Exception {
        byte[] text = "金币100".getBytes(StandardCharsets.UTF_8);
        byte[] sent = AESUtil.encryptRNG(text);
        // encryptRNG's output is URL-encoded text, so it is decoded back to bytes before
        // decryptRNG. Both the util and the utils AESUtil classes must round-trip.
        assertArrayEquals(text, AESUtil.decryptRNG(URLDecoder.decode(new String(sent), "utf-8").getBytes()));
        sent = com.braronix.sdk.utils.AESUtil.encryptRNG(text);
        assertArrayEquals(text, com.braronix.sdk.utils.AESUtil.decryptRNG(URLDecoder.decode(new String(sent), "utf-8").getBytes()));
    }

    @Test
    public void noPaddingKeepsWholeMultiByteText() throws Exception {
        // The text is nine UTF-8 bytes, three for each Chinese character and one for each digit.
        // Nine is no multiple of the 16-byte AES block, so NoPadding must still give back every
        // byte without cutting a character.
        byte[] text = "金币100".getBytes(StandardCharsets.UTF_8);
        AESUtil.setMode("ECB/NoPadding");
        com.braronix.sdk.utils.AESUtil.setMode("ECB/NoPadding");
        try {
            assertArrayEquals(text, AESUtil.decrypt(AESUtil.encrypt(text)));
            assertArrayEquals(text, com.braronix.sdk.utils.AESUtil.decrypt(com.braronix.sdk.utils.AESUtil.encrypt(text)));
        } finally {
            AESUtil.setMode("ECB/PKCS5Padding");
            com.braronix.sdk.utils.AESUtil.setMode("ECB/PKCS5Padding");
        }
    }

    private static ResponseBody reply(String json) throws Exception {
        // The converter expects encrypted bytes, so the JSON is encrypted first; the media type is
        // left null.
        return ResponseBody.create(null, AESUtil.encrypt(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, so a digest whose first byte is small still gives all 32
        // hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
