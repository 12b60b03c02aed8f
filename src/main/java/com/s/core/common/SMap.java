package com.s.core.common;

import java.util.HashMap;
import java.util.Map;

/**
 * map管理类
 * 
 */
public final class SMap<K, V> {

	private Map<K, V> map;

	/**
	 * 初始化map对象
	 */
	public SMap() {
		this.map = new HashMap<K, V>();
	}

	/**
	 * 使用现有的map
	 * 
	 * @param map
	 *            要使用的map对象，为null时新建
	 */
	public SMap(Map<K, V> map) {
		if (map == null) {
			this.map = new HashMap<K, V>();
		} else {
			// The given map is wrapped, not copied, so changes made through either reference show
			// in both.
			this.map = map;
		}
	}

	/**
	 * 清空map
	 */
	public void clear() {
		map.clear();
	}

	/**
	 * 通过key获取value
	 * 
	 * @param key
	 * @return 该key对应的value
	 */
	public V get(K key) {

		return map.get(key);
	}

	/**
	 * 获取底层map
	 * 
	 * @return 底层map
	 */
	public Map<K, V> getMap() {
		return map;
	}

	/**
	 * 是否为空
	 * 
	 * @return 是否为空
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * 插入，key或value为null时忽略
	 * 
	 * @param key
	 * @param value
	 *            value只支持简单的类型，不支持复杂类型
	 */
	public void put(K key, V value) {
		// A null key or value is dropped silently.
		if (key != null && value != null)
			map.put(key, value);
	}

	/**
	 * 插入
	 * 
	 * @param map
	 *            只支持简单的类型，不支持复杂类型
	 */
	public void putAll(Map<K, V> map) {
		// putAll skips the null filter, so nulls can enter this way.
		this.map.putAll(map);
	}

	/**
	 * 删除
	 * 
	 * @param key
	 *            key
	 */
	public void remove(K key) {
		map.remove(key);
	}

	/**
	 * 返回大小
	 * 
	 * @return 大小
	 */
	public int size() {
		return map.size();
	}

	/**
	 * 转string字符串，url传递参数方式
	 * 
	 * @return 如type=2&pid=1...
	 */
	public String toHttpString() {
		String result = "";
		int i = 0;

		for (K key : map.keySet()) {
			// Pairs are joined as they are, and a null value prints as "null". The order follows
			// the map's iteration order; an empty map gives "".
			result += key + "=" + map.get(key);
			i++;
			// Adds "&" after every pair except the last. For example, {type=2, pid=1} gives
			// "type=2&pid=1", in either order.
			if (map.size() != i) {
				result += "&";
			}
		}
		return result;
	}

	/**
	 * 为方便打包解包的字符串化
	 * 
	 * @return 底层map的字符串
	 */
	public String toString() {
		return map.toString();
	}
}
