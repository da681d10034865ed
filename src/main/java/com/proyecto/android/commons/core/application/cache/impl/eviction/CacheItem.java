package com.proyecto.android.commons.core.application.cache.impl.eviction;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * <p>
 * Mutable description object describing a single item in the cache. This class contains the item as well as its creation time-stamp.
 * 
 */
public class CacheItem implements Serializable, Cloneable {

	public Object item;
	public Timestamp timestamp;

	/**
	 * Timestamp starts at creation time.
	 */
	public CacheItem(Object item) {
		this.timestamp = new Timestamp(System.currentTimeMillis());
		this.item = item;
	}

	/**
	 * Updates the timestamp in place and returns this item for chaining.
	 */
	public CacheItem touch() {
		this.timestamp.setTime(System.currentTimeMillis());
		return this;
	}
}
