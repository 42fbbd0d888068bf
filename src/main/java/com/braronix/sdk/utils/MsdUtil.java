/*
 * Computes MD5 digests of bytes or strings as 32-character lowercase hex, the form
 * EncryptInterceptor uses for the request sign.
 */
package com.braronix.sdk.utils;

import java.security.MessageDigest;

public class MsdUtil {

	public static void main(String[] args) {
	}

	/**
	 * Builds uppercase hex with a masked shift per nibble, then lowercases it, so byte 0xE3 gives
	 * "e3". It returns null if the digest cannot be created.
	 */
	public final static String s99(byte[] data) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(data);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str).toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String sd5(String str) {
		// getBytes uses the platform default charset, so non-ASCII text can hash differently
		// across charsets; sd5 and sd6 behave identically.
		return s99(str.getBytes());
	}
	
	public static String sd6(String str){
		return s99(str.getBytes());
	}
	
}
