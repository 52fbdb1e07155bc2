package com.brametor.client.core.util;

import java.util.Map;

/**
 * Some utility methods for manipulating java maps.
 * 
 *
 */
public class MapUtils {
	
	/**
	 * Add content of a map to another map only if the key is absent
	 * in the map. If the key already exist we don't change the value
	 * 
	 * @param src The source map
	 * @param dst The destination map
	 */
	public static <K,V> void putAllIfAbsent(Map<K,V> src, Map<K,V> dst) {
		// Values are copied by reference, and entries already in dst win.
		for (Map.Entry<K, V> entry : src.entrySet()) {
			putIfAbsent(dst,entry.getKey(),entry.getValue());
		}
	}
	
	/**
	 * Only add a value element into the map if the key is absent
	 * 
	 * @param map The map
	 * @param key The key
	 * @param value The value to add
	 */
	public static <K,V> void putIfAbsent(Map<K,V> map, K key, V value) {
		// containsKey is used, so a key mapped to null counts as present and is not overwritten.
		if (!map.containsKey(key)) {
			map.put(key, value);
		}
	}

}
