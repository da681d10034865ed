/*
 * Drives FilesystemCache against Robolectric's emulated external storage in one test. It checks
 * that the directory is emptied at class load, that bytes are stored and read by URL, that the
 * least recently used file is evicted, and what a failed download leaves behind. Each entry's body
 * is its URL's own bytes, so reads are checked against the URL.
 */
package com.proyecto.android.commons.core.application.cache.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.proyecto.android.commons.core.util.Paths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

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
		// Must come before the first use of FilesystemCache, since the class reads this state as
		// it loads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File directory = new File(Paths.IMAGE_CACHE.getPath());
		directory.mkdirs();
		File stale = new File(directory, "stale");
		// A leftover file, to show the cache empties the directory when it starts.
		stale.createNewFile();

		FilesystemCache cache = new FilesystemCache();
		assertFalse(stale.exists());

		put(cache, "http://host/a.png");
		put(cache, "http://host/b.png");
		assertArrayEquals("http://host/a.png".getBytes(), cache.get("http://host/a.png"));
		assertArrayEquals("http://host/b.png".getBytes(), cache.get("http://host/b.png"));
		assertNull(cache.get("http://host/missing.png"));

		// a, b and these 18 make 20 files; reading a afterwards leaves b as the least recently
		// used, so the 21st put evicts b and the count stays at 20.
		for (int i = 0; i < 18; i++) {
			put(cache, "http://host/" + i);
		}
		cache.get("http://host/a.png");
		put(cache, "http://host/new.png");

		assertEquals(20, directory.listFiles().length);
		assertNull(cache.get("http://host/b.png"));
		assertNotNull(cache.get("http://host/a.png"));
		assertNotNull(cache.get("http://host/new.png"));

		// A download that breaks off keeps no partial entry and closes its stream.
		final boolean[] closed = { false };
		// Yields three bytes, then fails as a dropped connection would; closed is a one-element
		// array because the anonymous stream can only capture a final local yet must record the
		// close.
		InputStream broken = new InputStream() {
			private int left = 3;

			@Override
			public int read() throws IOException {
				if (left-- > 0) {
					return 'x';
				}
				throw new IOException("connection reset");
			}

			@Override
			public void close() {
				closed[0] = true;
			}
		};
		try {
			cache.put("http://host/broken.png", broken);
			fail();
		} catch (IOException expected) {
		}
		assertTrue(closed[0]);
		assertNull(cache.get("http://host/broken.png"));
	}
}
