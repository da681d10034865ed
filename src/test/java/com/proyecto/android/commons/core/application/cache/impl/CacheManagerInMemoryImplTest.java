/*
 * Checks the in-memory cache through the CacheManager interface: regions kept apart, key
 * generation, expiry, LRU eviction in a full region and clearing every region. Each test gets a
 * fresh manager from the field.
 */
package com.proyecto.android.commons.core.application.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.proyecto.android.commons.core.application.cache.CacheManager;

import org.junit.Test;

public class CacheManagerInMemoryImplTest {

	private CacheManager cacheManager = new CacheManagerInMemoryImpl();

	@Test
	public void keepsRegionsApart() {
		cacheManager.put("key", "default");
		cacheManager.put("region", "key", "region");

		assertEquals("default", cacheManager.get("key"));
		assertEquals("region", cacheManager.get("region", "key"));
		assertFalse(cacheManager.exists("other", "key"));
		// Expected key form: class name, a dot, the method name, then each argument after a
		// hyphen.
		assertEquals("com.x.Foo.bar-1-abc", cacheManager.generateKey("com.x.Foo", "bar", new Object[] { 1, "abc" }));
	}

	@Test
	public void expiresAnEntryAfterItsTimeToLive() throws InterruptedException {
		// The cast picks the time-to-live overload; a String first argument would also match
		// put(region, key, object) and make the call ambiguous.
		cacheManager.put((Object) "key", "value", 50);
		assertTrue(cacheManager.exists("key"));

		Thread.sleep(100);
		assertFalse(cacheManager.exists("key"));
		assertNull(cacheManager.get("key"));
	}

	@Test
	public void evictsTheLeastRecentlyUsedEntryAtTheMaximum() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			cacheManager.put(i, i);
		}
		// Puts the reads at a later millisecond than every put; entry 0 is the only one never
		// read.
		Thread.sleep(5);
		for (int i = 1; i < 100; i++) {
			cacheManager.get(i);
		}

		// The 101st key meets a full region, so one entry, entry 0, must go.
		cacheManager.put(100, 100);

		assertFalse(cacheManager.exists(0));
		for (int i = 1; i <= 100; i++) {
			assertTrue(cacheManager.exists(i));
		}
	}

	@Test
	public void invalidateAllEmptiesEveryRegion() {
		cacheManager.put("key", "value");
		cacheManager.put("region", "key", "value");

		cacheManager.invalidateAll();

		assertFalse(cacheManager.exists("key"));
		assertFalse(cacheManager.exists("region", "key"));
	}
}
