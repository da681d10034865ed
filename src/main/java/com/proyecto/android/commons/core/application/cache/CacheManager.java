/*
 * Contract for a keyed object cache with optional named regions and a per-entry time-to-live, plus
 * key generation and a full clear; CacheAspect uses the region-aware get and put, generateKey and
 * invalidateAll.
 */
package com.proyecto.android.commons.core.application.cache;

public interface CacheManager {

	Object get(Object key);
	Object get(String cacheRegion, Object key);
	boolean exists(Object key);
	boolean exists(String cacheRegion, Object key);
	void put(Object key, Object object);
	void put(String cacheRegion, Object key, Object object);
	void put(Object key, Object object, Integer timeToLive);
	void put(String cacheRegion, Object key, Object object, Integer timeToLive);
	String generateKey(String fullyQualifiedClassName, String methodName, Object[] argument);
	void invalidateAll();
	
}
