/*
 * Reads a whole asset file as UTF-8 text and returns an empty string when the file cannot be
 * opened or read.
 */
package com.ixsavel.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 文本工具
 */
public class StringUtil {

	/** 读取 assets 中的文件内容 (UTF-8) */
	public static String getFromAssets(String fileName, Context ctx) {
		try {
			InputStream in = ctx.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 4096-byte chunks, so a 10000-byte file takes reads of 4096, 4096 and 1808
			// bytes, then -1.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
