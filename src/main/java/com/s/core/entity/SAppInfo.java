/*
 * An application info entity that reads name, short name and screen direction from a string map,
 * and rebuilds an equivalent map from those fields.
 */
package com.s.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用信息实体.
 */
public final class SAppInfo extends SEntityBase {
		
	/** 竖屏 */
	public static final int PORTRAIT  = 1;
	/** 横屏 */
	public static final int LANDSCAPE = 0;
	
	/** 应用名 */
	public String name;
	/** 应用短名 */
	public String shortName;
	/** 屏幕方向 */
	public int direction;
	
	
	public SAppInfo(Map<String, String> propertys) {
		super(propertys);
		
		name      = propertys.get("name");
		shortName = propertys.get("shortName");
		// Direction must be a decimal integer, e.g. "1" for PORTRAIT; a missing or non-numeric
		// value makes parseInt throw.
		direction = Integer.parseInt(propertys.get("direction"));
	}
	
	public Map<String, String> getPropertys() {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("name", name);
		map.put("shortName", shortName);
		map.put("direction", direction+"");
		
		return map;
	}
}
