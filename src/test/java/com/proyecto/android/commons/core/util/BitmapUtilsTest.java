/*
 * Checks that BitmapUtils decodes an image scaled down to fit a target, from bytes, from a content
 * URI and from an HTTP URL. It runs under Robolectric with native graphics so that real PNG
 * encoding and decoding take place.
 */
package com.proyecto.android.commons.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

	/**
	 * A PNG of 1000x600: scaled into 300x300 along its height, the side further
	 * from its target, with a sample size of 2.
	 */
	private static byte[] image() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored.
		Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private static void assertScaled(Bitmap bitmap) {
		// Sample size 2 halves each side: 1000 to 500 and 600 to 300.
		assertEquals(500, bitmap.getWidth());
		assertEquals(300, bitmap.getHeight());
	}

	@Test
	public void scalesBytesAndGivesNullForNoImage() throws Exception {
		assertScaled(BitmapUtils.getScaledBitmap(image(), 300, 300));
		// Bytes that do not decode as an image give null.
		assertNull(BitmapUtils.getScaledBitmap("no image".getBytes(), 300, 300));
	}

	@Test
	public void scalesFromAContentUri() throws Exception {
		Uri uri = Uri.parse("content://images/1");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The shadow resolver hands out this stream when the URI is opened.
		Shadows.shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(image()));

		assertScaled(BitmapUtils.getScaledImageFromUri(resolver, uri, 300, 300));
	}

	@Test
	public void scalesFromAnUrl() throws Exception {
		final byte[] image = image();
		// Port 0 lets the system pick a free loopback port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/image.png", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(image);
			}
		});
		server.start();
		try {
			assertScaled(BitmapUtils.getScaledImageFromUri("http://127.0.0.1:" + server.getAddress().getPort() + "/image.png", 300, 300));
		} finally {
			// In finally so a failed assertion still stops the server.
			server.stop(0);
		}
	}
}
