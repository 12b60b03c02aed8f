package com.s.core.common;

import android.util.Log;

/**
 * SDK日志记录
 */
public final class SLog {
	/**
	 * 全部日志
	 */
	public static final int LOG_LEVEL_ALL = 0;
	/**
	 * VERBOSE日志级别
	 */
	public static final int LOG_LEVEL_VERBOSE = 1;
	/**
	 * DEBUG日志级别
	 */
	public static final int LOG_LEVEL_DEBUG = 2;
	/**
	 * INFO日志级别
	 */
	public static final int LOG_LEVEL_INFO = 3;
	/**
	 * WARN日志级别
	 */
	public static final int LOG_LEVEL_WARN = 4;
	/**
	 * ERROR日志级别
	 */
	public static final int LOG_LEVEL_ERROR = 5;
	/**
	 * 关闭日志
	 */
	public static final int LOG_LEVEL_NONE = -1;
	
	
	/**
	 * 设置日志输出级别，当前不生效
	 * @param level 日志输出级别
	 */
	public static void setLogLevel(int level) {
		
	}
	
	
	/**
	 * 调试模式下，输出VERBOSE级别日志
	 * @param log 日志信息
	 * @see #d
	 * @see #i
	 * @see #w
	 * @see #e
	 */
	public static void v(String log) {
		// Only the debug flag decides whether anything is written; with debug off, every level is
		// silent. Each call also creates the data center singleton if it does not exist yet.
		if (SDataCenter.getInstance().isDebug()) {
			Log.v(LOG_TAG, log);
		}
	}

	/**
	 * 调试模式下，输出DEBUG级别日志
	 * @param log 日志信息
	 * @see #v
	 * @see #i
	 * @see #w
	 * @see #e
	 */
	public static void d(String log) {
		if (SDataCenter.getInstance().isDebug()) {
			Log.d(LOG_TAG, log);
		}
	}

	/**
	 * 调试模式下，输出INFO级别日志
	 * @param log 日志信息
	 * @see #v
	 * @see #d
	 * @see #w
	 * @see #e
	 */
	public static void i(String log) {
		if (SDataCenter.getInstance().isDebug()) {
			Log.i(LOG_TAG, log);
		}
	}

	/**
	 * 调试模式下，输出WARN级别日志
	 * @param log 日志信息
	 * @see #v
	 * @see #d
	 * @see #i
	 * @see #e
	 */
	public static void w(String log) {
		if (SDataCenter.getInstance().isDebug()) {
			Log.w(LOG_TAG, log);
		}
	}

	/**
	 * 调试模式下，输出ERROR级别日志
	 * @param log 日志信息
	 * @see #v
	 * @see #d
	 * @see #i
	 * @see #w
	 */
	public static void e(String log) {
		if (SDataCenter.getInstance().isDebug()) {
			Log.e(LOG_TAG, log);
		}
	}
	
	/** SDK 日志 TAG */
	private static final String LOG_TAG = "SYSDK";
}
