/*
 * Reads files from the app's assets, either as a raw stream or as one string; both methods return
 * null for a file that cannot be opened.
 */
package com.s.core.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 存储助手
 */
public final class SFileHelper {
	
	/**
	 * 打开Assets文件夹下的文件
	 * @param context 上下文对象
	 * @param name Assets文件夹下的文件
	 * @return 文件流，打开失败时为null
	 */
	public static InputStream openAssetsFile(Context context, String name) {
		InputStream is = null;
		
		try {
			is = context.getAssets().open(name);
		} catch (IOException e) {
		
		}
		
		return is;
	}
	
	
	/**
	 * 打开Assets文件夹下的文本文件，各行直接拼接
	 * @param context 上下文对象
	 * @param name Assets文件夹下的文本文件
	 * @return 文本
	 */
	public static String openAssetsTextFile(Context context, String name) {
		String result = null;
		InputStream is = openAssetsFile(context, name);
		
		if (is != null) {
			// Starting from an empty string means an empty file yields "" rather than null.
			result = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			
			try {
				String line = null;
				
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators, so lines "a" and "b" become "ab"; a read
					// error returns the text gathered up to that point.
					result += line;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
}
