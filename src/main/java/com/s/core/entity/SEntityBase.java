/*
 * Base type for entities that can give back their fields as a map of string properties.
 */
package com.s.core.entity;

import java.util.Map;

/**
 * 实体基类：子类从属性表中读取各自的字段，并能以属性表的形式交回
 */
public abstract class SEntityBase {

	/**
	 * This constructor and the map-taking one store nothing here.
	 */
	public SEntityBase() {
	}

	/**
	 * @param propertys 属性表，由子类读取
	 */
	public SEntityBase(Map<String, String> propertys) {
	}

	/**
	 * 获取属性表
	 */
	public abstract Map<String, String> getPropertys();
}
