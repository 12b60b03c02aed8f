/*
 * Reads facts about the running app's own package: label, package name, versions, a
 * signing-certificate digest, and a channel string taken from the name of an APK entry under
 * META-INF. The constructor loads the package info with signatures once; if that lookup fails, the
 * info stays null and the getters return null or 0.
 */
package com.s.core.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用包信息助手
 */
public final class SPackageInfoHelper {
	private Context context;
	private PackageInfo packageInfo;
	
	/**
	 * 包信息助手构造函数
	 * @param context 上下文对象
	 */
	public SPackageInfoHelper(Context context) {
		super();
		
		this.context = context;
		
		try {
			packageInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 从META-INF中读取渠道号
	 * @return 渠道号
	 */
	public String attainChannelFromMETAINF() {
		ZipFile zipFile = null;  
		String entryName = null;  
		
		try {  
		  // The installed APK is opened as a zip, and the first entry in enumeration order whose
		  // name starts with META-INF/channel is used.
		  zipFile = new ZipFile(context.getApplicationInfo().sourceDir);  
		  Enumeration<?> entries = zipFile.entries();  
		  while (entries.hasMoreElements()) {  
		      ZipEntry entry = (ZipEntry) entries.nextElement();  
		      String name = entry.getName();  
		      if (name.startsWith("META-INF/channel")) {  
		          entryName = name;  
		          break;
		      }  
		  }
		} catch (Exception e) {
		  e.printStackTrace(); 
		} finally{  
		  if (zipFile != null) {  
			  try {
				  zipFile.close();  
			  } catch (Exception e2) {
				  e2.printStackTrace();
			  }
		  }  
		}

		if (entryName != null) {  
			// 去掉以"-"分隔的前两段，其余部分为渠道信息
			String[] extra = entryName.split("-");  
			
			if(extra.length >= 3){
				int firstIndex = extra[0].length() + 1;
				// Because META-INF itself contains a hyphen, the first two pieces are META and
				// INF/channel; for META-INF/channel-a-b, firstIndex is 5, channelIndex is
				// 5+11+1=17, and the result is a-b.
				int channelIndex = extra[1].length() + firstIndex + 1;
				
				return entryName.substring(channelIndex);
			} else{
				// With fewer than three pieces, e.g. META-INF/channel_x, the whole entry name is
				// returned.
				return entryName;
			}
		}  
		
		// Null when no matching entry exists or the APK could not be read.
		return null;
	}
	
	
	/**
	 * 获取应用名称
	 * @return 应用名称
	 */
	public String getAppName() {
		
		if (packageInfo != null) {
			return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
		}
		
		return null;
	}
	
	
	/**
	 * 获取应用包名
	 * @return 包名
	 */
	public String getPackageName() {
		if (packageInfo != null) {
			return packageInfo.packageName;
		}
		
		return null;
	}
	
	
	/**
	 * 获得签名的SHA摘要(Base64).
	 * @return SHA
	 */
	public String getSHA() {
		String sha = null;
		
		try {
			Signature[] signs = packageInfo.signatures;
			
		    if (signs.length == 0) {
		        return null;
		    }
		    
		    // Only the first signature is digested. The algorithm name SHA selects SHA-1, and
		    // Base64.DEFAULT ends the text with a newline.
		    Signature signature = signs[0];
		    MessageDigest md = MessageDigest.getInstance("SHA");
		    md.update(signature.toByteArray());
		    sha = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		}
		
		return sha;
	}
	
	
	/**
	 * 版本号
	 * @return 版本号
	 */
	public int getVersionCode() {
		if (packageInfo != null) {
			return packageInfo.versionCode;
		}
		
		return 0;
	}
	
	
	/**
	 * 获取版本名 
	 * @return 版本名
	 */
	public String getVersionName() {
		if (packageInfo != null) {
			return packageInfo.versionName;
		}
		
		return null;
	}
}
