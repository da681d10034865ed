/*
 * Stores downloaded bytes as files in the image cache directory, naming each file by the MD5 hex
 * digest of its URL. At class load, if external storage is mounted, the directory is emptied or
 * created, so files left by an earlier process are discarded. When the directory holds the maximum
 * file count, put first deletes the least recently modified file. Each get hit refreshes the
 * file's modification time, and both methods are synchronized on the instance.
 */
package com.proyecto.android.commons.core.application.cache.impl;

import android.os.Environment;
import android.util.Log;

import com.proyecto.android.commons.core.util.Paths;
import com.proyecto.android.commons.core.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FilesystemCache {

	private static final boolean IS_MOUNTED = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
	/**
	 * Eviction fires only when the file count equals this value exactly, so a put removes at most
	 * one file.
	 */
	private static final int CACHE_MAX_SIZE = 20;

	private static final String HASH_ALGORITHM = "MD5";

	static {
		if (IS_MOUNTED) {
			File directory = new File(Paths.IMAGE_CACHE.getPath());

			if (directory.exists() && directory.isDirectory()) {
				for (File file : directory.listFiles()) {
					file.delete();
				}
			} else {
				directory.mkdir();
			}
		}
	}

	private LRUStrategyForFiles victimSelection = new LRUStrategyForFiles();
	private File directory;

	public FilesystemCache() {
		directory = new File(Paths.IMAGE_CACHE.getPath());
	}

	public synchronized byte[] get(String url) throws Exception {
		File file = new File(directory, getMD5(url));

		if (file.exists()) {
			Log.d("FilesystemCache", "CACHE HIT: " + url);

			// Touching the file on a hit makes eviction pick the least recently used file rather
			// than the oldest one written.
			file.setLastModified(System.currentTimeMillis());

			final FileInputStream fin = new FileInputStream(file);
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();

			final byte[] data;

			try {
				StreamUtils.copy(new FlushedInputStream(fin), baos);
				data = baos.toByteArray();
			} finally {
				fin.close();
				baos.close();
			}

			return data;
		}

		return null;
	}

	public synchronized void put(String url, InputStream in) throws Exception {
		// Si excede la cantidad máxima de archivos en cache selecciono una
		// victima con LRU y la elimino.
		if (directory.listFiles().length == CACHE_MAX_SIZE) {
			victimSelection.killVictim(directory);
		}

		String fileName = getMD5(url);
		File file = new File(directory, fileName);
		FileOutputStream out = new FileOutputStream(file);

		try {
			StreamUtils.copy(in, out);
		} catch (Exception e) {
			// A partial copy is not kept as a cache entry.
			out.close();
			file.delete();
			throw e;
		} finally {
			// put takes ownership of the caller's stream: in is closed whether the copy succeeds
			// or fails.
			out.close();
			in.close();
		}

		Log.d("FilesystemCache", "CACHE STORE: " + url);
	}

	private String getMD5(String string) {
		try {
			MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);

			digest.reset();
			digest.update(string.getBytes());

			byte[] hash = digest.digest();
			StringBuffer strBuff = new StringBuffer();

			for (int i = 0; i < hash.length; i++) {
				// OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
				// zero-padded pair, e.g. byte 0x0a gives "10a", then "0a".
				strBuff.append(Integer.toHexString(0x100 | hash[i] & 0xff).substring(1, 3));
			}

			return strBuff.toString();
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Keeps skipping until n bytes are skipped or the stream ends, reading one byte whenever the
	 * wrapped stream's skip returns 0.
	 */
	private static class FlushedInputStream extends FilterInputStream {

		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;

			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);

				// A zero from skip does not mean end of stream, so one read tells a stalled skip
				// from the real end.
				if (bytesSkipped == 0L) {
					int b = read();

					if (b < 0) {
						break;
					} else {
						bytesSkipped = 1;
					}
				}

				totalBytesSkipped += bytesSkipped;
			}

			return totalBytesSkipped;
		}
	}

	private static class LRUStrategyForFiles {

		/**
		 * Deletes the file with the smallest lastModified; on a tie the first one listed goes, and
		 * an empty directory loses nothing.
		 */
		public void killVictim(File directory) {
			File[] cacheFiles = directory.listFiles();

			long TS = Long.MAX_VALUE;
			File victim = null;

			for (File file : cacheFiles) {
				long timeStampDeFile = file.lastModified();

				if (TS > timeStampDeFile) {
					TS = timeStampDeFile;
					victim = file;
				}
			}

			if (victim != null) {
				victim.delete();
			}
		}
	}
}
