/*
 * Reads string values from an assets config.properties file and copies a named asset byte for byte
 * into a directory. Both methods return a fallback value instead of throwing.
 */
package com.braronix.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtil {
	private static final String TAG = "Util";

	/**
	 * 获取到config中值
	 */
	public static String getConfigValue(Context context, String key) {
		Properties props = new Properties();
		InputStream in;
		String value = "";
		try {
			in = context.getAssets().open("config.properties");
			props.load(in);
			in.close();
			// A missing key, a missing file or a read error all give an empty string.
			value = props.getProperty(key, "");

		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}




	/**
	 * 将assets下文件拷到指定目录下
	 * 
	 * @param sFileName assets下文件名称
	 * @param sPath 目标目录路径
	 */
	public static String copyFilesFromAssets(Context context, String sFileName,
											 String sPath) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {  
			is = context.getAssets().open(sFileName);
			// A slash is appended when missing, so "dir" and "dir/" build the same path.
			if (!sPath.endsWith("/")) {
				sPath += "/";
			}
			fos = new FileOutputStream(new File(
					sPath + sFileName));
			byte[] buffer = new byte[1024];
			int byteCount = 0;
			while ((byteCount = is.read(buffer)) != -1) { // 循环从输入流读取
				// buffer字节
				fos.write(buffer, 0, byteCount); // 将读取的输入流写入到输出流
			}
			fos.flush(); // 刷新缓冲区
			is.close();
			fos.close();
			// Returns the full destination path on success and null on any failure. The target
			// directory must already exist, or opening the output stream fails.
			return sPath + sFileName;
		} catch (Exception e) {
			try {
				if (is != null) is.close();
				if (fos != null) fos.close();
			} catch (IOException ignored) {
			}
			return null;
		}

	}

}
