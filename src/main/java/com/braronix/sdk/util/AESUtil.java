/*
 * Static helpers for AES encryption and decryption that share one set of mutable static settings:
 * key, IV, mode, key size and Base64 switch. A setter therefore changes every later call of the
 * one-argument methods. encrypt and decrypt use the key bytes as they are. The RNG variants first
 * derive the key from a SHA-256 digest of the key bytes, and encryptRNG also URL-encodes its
 * output. In a NoPadding mode, the encrypt side zero-fills the data to the block size and the
 * decrypt side cuts the result at the first zero byte.
 */
package com.braronix.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtil {

    /**
     * key and iv start as null, so setKey must be called before any one-argument method. A null iv
     * makes every method initialize the cipher without an IV.
     */
    public static byte[] key = null;
    public static byte[] iv = null;
    /**
     * mode is appended to "AES/", so the default gives the transformation "AES/ECB/PKCS5Padding".
     */
    public static String mode = "ECB/PKCS5Padding";
    /**
     * keySize is read only by the RNG variants, which divide it by 8 to get the key length in
     * bytes (128 gives 16).
     */
    public static int keySize = 128;
    /**
     * When true, the decrypt methods Base64-decode their input before doFinal and the encrypt
     * methods Base64-encode their output, both with NO_WRAP so no line breaks are added or
     * expected.
     */
    public static boolean base64Enable = true;

    /**
     * 用于AES加解密的关键key位数。支持128/192/256。默认为128。
     */
    public static void setKeySize(int keySize) {
        // There is no check here. Only 128, 192 and 256 give valid AES key lengths of 16, 24 and
        // 32 bytes after the division by 8, and 256 already takes the whole SHA-256 digest.
        AESUtil.keySize = keySize;
    }

    /**
     * 设置AES密钥。
     */
    public static void setKey(byte[] key) {
        // encrypt and decrypt use these bytes directly, so they must be 16, 24 or 32 bytes long;
        // the RNG variants hash them, so there any length works.
        AESUtil.key = key;
    }

    /**
     * 导入初始化向量IV(initialization vector)，用于加密运算。
     */
    public static void setIV(byte[] iv) {
        AESUtil.iv = iv;
    }

    /**
     * 设置AES模式。如"CBC/PKCS7Padding"，"ECB/PKCS5Padding"等。
     */
    public static void setMode(String mode) {
        AESUtil.mode = mode;
    }

    /**
     * 设置是否用base64格式保存加密后的密文。
     */
    public static void setBase64Enable(boolean base64Enable) {
        AESUtil.base64Enable = base64Enable;
    }

    /**
     * 使用默认的密钥与初始化向量对本地的AES数据进行解密。
     * 要求数据文件已使用base64编码。
     */
    public static byte[] decrypt(byte[] data)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        return decrypt(data, key, iv, base64Enable);
    }

    /**
     * 使用指定的密钥与初始化向量对数据进行解密。
     * 要求数据已使用base64编码。
     * 若CBC方式解密时使用了错误的密钥，则会报BadPaddingException异常。
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, boolean base64Enable)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // The key bytes become the AES key with no derivation, which is the difference from
        // decryptRNG.
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/" + mode);
        // The IV is passed only when one is set, so the same code serves both modes that take an
        // IV and ECB, which takes none.
        if (iv != null) {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }
        // Base64 is undone before doFinal, mirroring encrypt, which encodes after doFinal.
        if (base64Enable) {
            data = Base64.decode(data, Base64.NO_WRAP);
        }
        byte[] result = cipher.doFinal(data);
        // This undoes padToBlockSize: "abc" was zero-filled to 16 bytes before encryption, so it
        // decrypts to 16 bytes and stripNullPadding cuts it back to 3.
        if (mode.contains("NoPadding")) {
            // 无padding时，默认结果中可能含有00字符
            result = stripNullPadding(result);
        }
        return result;
    }

    /**
     * 使用默认的密钥与初始化向量对本地的AES数据进行解密。
     * 要求数据文件已使用base64编码。
     */
    public static byte[] decryptRNG(byte[] data)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        return decryptRNG(data, keySize, key, iv, base64Enable);
    }

    /**
     * 使用指定的密钥与初始化向量对数据进行解密。
     * 要求数据已使用base64编码。
     * 与decrypt不同的是，密钥由key经SHA-256导出(带种子的SecureRandom在新系统上每次不同)。
     * 导出的密钥长度可以设置，128、192、256等。默认是128。
     */
    public static byte[] decryptRNG(byte[] data, int keySize, byte[] key, byte[] iv, boolean base64Enable)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // SHA-256 always yields 32 bytes, and copyOf keeps the first keySize / 8 of them: 16 for
        // 128, 24 for 192. encryptRNG derives the key in exactly the same way, so both sides get
        // the same key from the same input.
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), keySize / 8);
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/" + mode);
        if (iv != null) {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }
        if (base64Enable) {
            data = Base64.decode(data, Base64.NO_WRAP);
        }
        byte[] result = cipher.doFinal(data);
        if (mode.contains("NoPadding")) {
            // 无padding时，默认结果中可能含有00字符
            result = stripNullPadding(result);
        }
        return result;
    }

    /**
     * 使用默认的密钥与初始化向量对本地的AES数据进行加密。
     */
    public static byte[] encrypt(byte[] data)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        return encrypt(data, key, iv, base64Enable);
    }

    /**
     * 使用指定的密钥与初始化向量对数据进行加密。
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, boolean base64Enable)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/" + mode);
        if (iv != null) {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        }
        // Padding must happen before doFinal, because a NoPadding cipher rejects input that is not
        // a whole number of blocks.
        if (mode.contains("NoPadding")) {
            // 无padding时，需自行补0至长度整数倍;默认会使用pkcs5补位。
            data = padToBlockSize(cipher, data);
        }
        byte[] result = cipher.doFinal(data);
        // Base64 is applied to the finished ciphertext, so the returned bytes are ASCII text.
        if (base64Enable) {
            result = Base64.encode(result, Base64.NO_WRAP);
        }
        return result;
    }

    /**
     * 使用默认的密钥与初始化向量对本地的AES数据进行加密。
     */
    public static byte[] encryptRNG(byte[] data)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        return encryptRNG(data, keySize, key, iv, base64Enable);
    }

    /**
     * 使用指定的密钥与初始化向量对数据进行加密。
     * 与encrypt不同的是，密钥由key经SHA-256导出(带种子的SecureRandom在新系统上每次不同)。
     * 导出的密钥长度可以设置，128、192、256等。默认是128。
     */
    public static byte[] encryptRNG(byte[] data, int keySize, byte[] key, byte[] iv, boolean base64Enable)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // Uses the same SHA-256-and-truncate derivation as decryptRNG, which is what lets the two
        // interoperate.
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), keySize / 8);
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/" + mode);
        if (iv != null) {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        }
        if (mode.contains("NoPadding")) {
            // 无padding时，需自行补0至长度整数倍;默认会使用pkcs5补位。
            data = padToBlockSize(cipher, data);
        }
        byte[] result = cipher.doFinal(data);
        if (base64Enable) {
            result = Base64.encode(result, Base64.NO_WRAP);
        }
        // URL-encoding turns the Base64 characters '+', '/' and '=' into %2B, %2F and %3D.
        // decryptRNG does not undo this, so a caller must URL-decode the text before decrypting
        // it.
        result = URLEncoder.encode(new String(result), "utf-8").getBytes();
        return result;
    }

    /**
     * 对data补齐为blockSize整数倍。
     * 补0。
     * blockSize为加密模式的块大小。
     */
    public static byte[] padToBlockSize(Cipher aesCipher, byte[] data) {
        // The length is rounded up to the next multiple of the block size: with 16 and 20 bytes,
        // 20 % 16 = 4, so 12 is added and the length becomes 32. A length that is already a
        // multiple, including 0, is left unchanged.
        int blockSize = aesCipher.getBlockSize();
        int length = data.length;
        if (length % blockSize != 0) {
            length += blockSize - (length % blockSize);
        }
        byte[] padded = new byte[length];
        // The new array starts zero-filled, so copying the original bytes to its front leaves zero
        // bytes as the padding.
        System.arraycopy(data, 0, padded, 0, data.length);
        return padded;
    }

    /**
     * 删除多余的空字符。
     */
    public static byte[] stripNullPadding(byte[] bytes) {
        // ISO-8859-1 一个字节一个字符, 下标即字节数
        int index = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("\0");
        // The cut is made at the first zero byte, so plaintext that really contains a 0 byte is
        // also truncated at that point.
        if (index == -1) {
            // 原本无空字符
            return bytes;
        }
        byte[] result = new byte[index];
        System.arraycopy(bytes, 0, result, 0, index); // 仅拷贝非空的部分
        return result;
    }
}
