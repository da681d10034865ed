package com.proyecto.android.commons.core.application.cache.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.proyecto.android.commons.core.util.Paths;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesystemCacheTest {

	private static void put(FilesystemCache cache, String url) throws Exception {
		cache.put(url, new ByteArrayInputStream(url.getBytes()));
		// Keeps the files' modification times apart.
		Thread.sleep(5);
	}

	/**
	 * FilesystemCache reads the storage state and empties its directory once,
	 * when its class loads, so the cases share one run.
	 */
	@Test
	public void startsEmptyStoresByUrlAndEvictsTheLeastRecentlyUsed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File directory = new File(Paths.IMAGE_CACHE.getPath());
		directory.mkdirs();
		File stale = new File(directory, "stale");
		stale.createNewFile();

		FilesystemCache cache = new FilesystemCache();
		assertFalse(stale.exists());

		put(cache, "http://host/a.png");
		put(cache, "http://host/b.png");
		assertArrayEquals("http://host/a.png".getBytes(), cache.get("http://host/a.png"));
		assertArrayEquals("http://host/b.png".getBytes(), cache.get("http://host/b.png"));
		assertNull(cache.get("http://host/missing.png"));

		for (int i = 0; i < 18; i++) {
			put(cache, "http://host/" + i);
		}
		cache.get("http://host/a.png");
		put(cache, "http://host/new.png");

		assertEquals(20, directory.listFiles().length);
		assertNull(cache.get("http://host/b.png"));
		assertNotNull(cache.get("http://host/a.png"));
		assertNotNull(cache.get("http://host/new.png"));
	}
}
