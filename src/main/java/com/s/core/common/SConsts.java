package com.s.core.common;

/**
 * SDK使用的常量.
 */
public final class SConsts {
	
	/** API路径 */
	public static final String API          = "http://sdk-api.example/";
	/**SDK运行平台*/
	public static final String SDK_PLATFROM = "android";
	/** SDK版本 */
	public static final String SDK_VERSION  = "2.1";
	

	/** 设置项：API路径，未设置时为API */
	public static final String API_SETTING  = "sdk.api";
	

	/**
	 * 获取API路径
	 * @return API路径
	 */
	public static String getAPI() {
		// The fields are compile-time constants, so code that reads them directly has the values
		// copied in at compile time; these getters read them at run time.
		return System.getProperty(API_SETTING, API);
	}
	
	
	/**
	 * 获取SDK运行平台
	 * @return SDK运行平台
	 */
	public static String getSDKPlatfrom() {
		return SDK_PLATFROM;
	}


	/**
	 * 获取SDK版本
	 * @return SDK版本
	 */
	public static String getSDKVersion() {
		return SDK_VERSION;
	}
}
