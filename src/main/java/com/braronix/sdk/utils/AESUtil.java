/*
 * Encrypts and decrypts bytes with AES, using shared static settings: the key, the mode and
 * padding string, an optional IV, a Base64 flag and the key size used when a key is derived from a
 * seed. The no-argument encrypt and decrypt overloads read these statics and forward to the full
 * overloads, so setWR (or a direct assignment to KEY) must run before them, and every setter
 * changes behaviour for all later callers in the process. The RNG variants do not use the given
 * key directly; they hash it with SHA-256 and truncate the digest to keySize/8 bytes. When MODE
 * contains "NoPadding", encryption zero-fills the input to a block boundary and decryption cuts
 * the output at the first zero byte.
 */
package com.braronix.sdk.utils;

import android.content.Context;
import android.util.Base64;

import com.braronix.sdk.util.DesUtil;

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

/**
 * AES128算法
 *
 *		<p><b>加密/解密算法</b>：AES128/AES/ECB/PKCS5Padding</P>
 * 	<p><b>密钥转换</b>：Base64</P>
 */
public final class AESUtil {

	/**
	 * Used both as the SecretKeySpec algorithm and as the prefix of the Cipher transformation,
	 * which is built as "AES/" + MODE.
	 */
	private static final String ALGORITHM = "AES";

	/**由种子生成密钥时的密钥长度（位）*/
	private static int KEYSIZE = 128;

	/**
	 * 密钥
	 * <ul>
	 * <lI>AES（16byte【128bit】／24byte【192bit】／32byte【256bit】）
	 * </ul>
	 *
	 */
	public static byte[] KEY;

	/**模式与填充*/
	private static String MODE = "ECB/PKCS5Padding";

	/**IV*/
	private static byte[] IV = null;

	/**base64 encode*/
	private static boolean base64Enable = true;

	/**
	 * Returns the bytes before the first zero byte, or the same array when there is no zero byte.
	 * Decoding with ISO-8859-1 maps each byte to exactly one char, so the string index equals the
	 * byte offset. Example: 41 42 00 00 gives a two-byte array 41 42. Plaintext that itself
	 * contains a zero byte is also cut at that point.
	 */
	private static byte[] cutPadding(byte[] aesData) {
		// ISO-8859-1 一个字节一个字符, 下标即字节数
		int index = new String(aesData, StandardCharsets.ISO_8859_1).indexOf("\0");
		if (index != -1) {
			byte[] newAESData = new byte[index];
			System.arraycopy(aesData, 0, newAESData, 0, index);
			return newAESData;
		} else {
			return aesData;
		}
	}

	/** 转成base64 */
	public static String dd(String str) {
		// getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks,
		// unlike the NO_WRAP flag this class uses for cipher data.
		byte[] bStr = (str.getBytes());
		return Base64.encodeToString(bStr, Base64.DEFAULT);
	}
	
	/**
	 * AES解密
	 * @param encryptBytes 待解密的字节数组
	 * @return 解密后的字节数组
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decrypt(byte[] encryptBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Reads KEY, IV and base64Enable at call time. KEY stays null until setWR or an assignment
		// sets it, and SecretKeySpec rejects a null key.
		return decrypt(encryptBytes, KEY, IV, base64Enable);
	}

	/**
	 * AES解密
	 * @param encryptBytes 待解密的字节数组
	 * @param key 解密密钥
	 * @param iv 解密向量
	 * @param base64Encode 待解密数据是否使用Base64编码
	 * @return 解密后的字节数组
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decrypt(byte[] encryptBytes, byte[] key, byte[] iv,
                                 boolean base64Encode) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The key length selects AES-128, AES-192 or AES-256, so 16, 24 or 32 bytes; any other
		// length fails in cipher.init with InvalidKeyException.
		SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
		// MODE is read on every call, so calling setMode between an encrypt and its matching
		// decrypt makes the two disagree.
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
		// A null iv fits only modes that take no IV, such as the default ECB.
		if (iv != null) {
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		}
		else {
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		}
		byte[] data = encryptBytes;
		// Base64 decoding runs before doFinal, so when the flag is set the input is expected in
		// text form; NO_WRAP matches what encrypt produces.
		if (base64Encode) {
			data = Base64.decode(encryptBytes, Base64.NO_WRAP);
		}
		// Under PKCS5Padding, a wrong key or altered data usually ends in BadPaddingException. A
		// decoded length that is not a multiple of 16 gives IllegalBlockSizeException.
		byte[] cipherText = cipher.doFinal(data);
		// Under NoPadding the cipher keeps the zero bytes that fixNoPadding appended during
		// encryption, so they are stripped here.
		if (MODE.contains("NoPadding")) {
			return cutPadding(cipherText);
		} else {
			return cipherText;
		}
	}

	/**
	 * AES解密
	 * @param encryptBytes 待解密的字节数组
	 * @return 解密后的字节数组
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decryptRNG(byte[] encryptBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// KEY is passed as a seed, so the actual AES key is the SHA-256 digest of KEY and not KEY
		// itself. Data made by encrypt therefore does not decrypt with decryptRNG, and data made
		// by encryptRNG does not decrypt with decrypt.
		return decryptRNG(encryptBytes, KEYSIZE, KEY, IV, base64Enable);
	}

	/**
	 * AES解密
	 * @param encryptBytes 待解密的字节数组
	 * @param keySize 密钥长度（位）
	 * @param seedKey 密钥种子
	 * @param iv 解密向量
	 * @param base64Encode 待解密数据是否使用Base64编码
	 * @return 解密后的字节数组
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decryptRNG(byte[] encryptBytes, int keySize,
                                    byte[] seedKey, byte[] iv, boolean base64Encode)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// 密钥由种子经SHA-256导出(带种子的SecureRandom在新系统上每次不同)
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seedKey), keySize / 8);
		// The key is the first keySize/8 bytes of the SHA-256 digest of seedKey: keySize 128 gives
		// 16 bytes and 256 gives all 32. Arrays.copyOf pads with zeros above 256 and throws for a
		// negative size. A size that is not 128, 192 or 256 gives a key length that init rejects.
		SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
		if (iv != null) {
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		}
		else {
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		}
		// There is no URL-decoding step here, so callers pass the Base64 or raw form, not the
		// URL-encoded bytes that encryptRNG returns.
		byte[] data = encryptBytes;
		if (base64Encode) {
			data = Base64.decode(encryptBytes, Base64.NO_WRAP);
		}
		byte[] cipherText = cipher.doFinal(data);
		if (MODE.contains("NoPadding")) {
			return cutPadding(cipherText);
		}
		else {
			return cipherText;
		}
	}

	/**
	 * AES加密
	 * @param decryptBytes 待加密的字节数组
	 * @return 加密后的字节数组
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encrypt(byte[] decryptBytes)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Like decrypt(byte[]), this depends on KEY being set first and on the current IV, MODE
		// and Base64 settings.
		return encrypt(decryptBytes, KEY, IV, base64Enable);
	}

	/**
	 * Uses key as given. The result is raw ciphertext or, when base64Encode is set, its Base64
	 * text bytes with no line breaks. Under PKCS5Padding the output length is the input length
	 * rounded up to the next multiple of 16, with a full extra block when the input is already
	 * aligned: 16 bytes in gives 32 out.
	 */
	public static byte[] encrypt(byte[] decryptBytes, byte[] key, byte[] iv,
                                 boolean base64Encode) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
		if (iv != null) {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		}
		else {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		}
		// NoPadding accepts only whole blocks, so the input is zero-filled first; decrypt removes
		// those zeros again with cutPadding.
		if (MODE.contains("NoPadding")) {
			byte[] data = fixNoPadding(cipher, decryptBytes);
			byte[] cipherText = cipher.doFinal(data);
			byte[] encryptByte = cipherText;
			if (base64Encode) {
				encryptByte = Base64.encode(cipherText, Base64.NO_WRAP);
			}
			return encryptByte;
		} else {
			byte[] cipherText = cipher.doFinal(decryptBytes);
			byte[] encryptByte = cipherText;
			if (base64Encode) {
				encryptByte = Base64.encode(cipherText, Base64.NO_WRAP);
			}
			return encryptByte;
		}
	}

	/**
	 * AES加密
	 * @param decryptBytes 待加密的字节数组
	 * @return 加密后的字节数组
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encryptRNG(byte[] decryptBytes)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Treats KEY as a seed for SHA-256 derivation and KEYSIZE as the bit length of the derived
		// key.
		return encryptRNG(decryptBytes, KEYSIZE, KEY, IV, base64Enable);
	}

	/**
	 * AES加密
	 * @param decryptBytes 待加密的字节数组
	 * @param keySize 密钥长度（位）
	 * @param seedKey 密钥种子
	 * @param iv 加密向量
	 * @param base64Encode 加密后的数据是否进行Base64编码
	 * @return 加密后的字节数组
	 * @throws InvalidAlgorithmParameterException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encryptRNG(byte[] decryptBytes, int keySize,
                                    byte[] seedKey, byte[] iv, boolean base64Encode)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// 密钥由种子经SHA-256导出(带种子的SecureRandom在新系统上每次不同)
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seedKey), keySize / 8);
		SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + MODE);
		if (iv != null) {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		}
		else {
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		}
		if (MODE.contains("NoPadding")) {
			byte[] data = fixNoPadding(cipher, decryptBytes);
			byte[] cipherText = cipher.doFinal(data);
			byte[] encryptByte = cipherText;
			if (base64Encode) {
				encryptByte = Base64.encode(cipherText, Base64.NO_WRAP);
			}
			// The Base64 text is URL-encoded, so '+', '/' and '=' become %2B, %2F and %3D. The
			// result is ASCII-only, so the default-charset conversions keep it byte for byte.
			return URLEncoder.encode(new String(encryptByte), "utf-8")
					.getBytes();
		}
		else {
			byte[] cipherText = cipher.doFinal(decryptBytes);
			byte[] encryptByte = cipherText;
			if (base64Encode) {
				encryptByte = Base64.encode(cipherText, Base64.NO_WRAP);
			}
			return URLEncoder.encode(new String(encryptByte), "utf-8")
					.getBytes();
		}
	}

	/**
	 * Returns a copy extended with zero bytes up to the next multiple of the cipher block size.
	 * Example: 20 bytes with a block size of 16 become 32 bytes, the 20 data bytes followed by 12
	 * zeros. Input whose length is already a multiple, empty input included, keeps its length.
	 */
	private static byte[] fixNoPadding(Cipher cipher, byte[] aesData) {
		int blockSize = cipher.getBlockSize();
		int plaintextLength = aesData.length;
		if (plaintextLength % blockSize != 0) {
			plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
		}
		byte[] plaintext = new byte[plaintextLength];
		System.arraycopy(aesData, 0, plaintext, 0, aesData.length);
		return plaintext;
	}

	/**
	 * 设置返回后的数据是否使用Base64编码
	 */
	public static void setBase64Enable(boolean base64enable) {
		// Applies to both directions: encryption then emits Base64 text, and decryption then
		// expects it.
		base64Enable = base64enable;
	}

	/**
	 * 设置向量
	 * @param iv 向量
	 */
	public static void setIV(byte[] iv) {
		// The array reference is stored, not copied, so later changes the caller makes to that
		// array affect every following call.
		IV = iv;
	}

	/**
	 * 设置由种子生成密钥时的密钥长度（位）
	 * @param size 长度
	 */
	public static void setKeySize(int size) {
		// Only the RNG variants read KEYSIZE; it is divided by 8 to get the derived key's byte
		// length.
		KEYSIZE = size;
	}

	/**
	 * 设置加/解密模式，包含数据处理方式、数据填充
	 * @param mode 加/解密模式
	 */
	public static void setMode(String mode) {
		// The value is appended after "AES/", for example "CBC/PKCS5Padding". Any value containing
		// "NoPadding" switches on the zero-fill and cut-at-zero handling.
		MODE = mode;
	}

	/**
	 * 设置密钥并同步给DesUtil
	 * @param context 上下文
	 */
	public static void setWR(Context context) {
		// Sets the shared key from a fixed Base64 literal and passes the same array reference to
		// DesUtil.setData, so both classes hold one array. It must run before the no-argument
		// encrypt and decrypt overloads.
		KEY = www("cW1RV0VSQkFCQTIwMjMwOA==");
		DesUtil.setData(KEY);
	}

	/**
	 * Base64.DEFAULT accepts input with or without line breaks; malformed input makes
	 * Base64.decode throw IllegalArgumentException.
	 */
	public static byte[] www(String str) {
		byte[] bStr = Base64.decode(str, Base64.DEFAULT);
		return bStr;
	}

}
