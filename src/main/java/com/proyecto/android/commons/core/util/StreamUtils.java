/*
 * Thin wrapper over Commons IO for copying streams.
 */
package com.proyecto.android.commons.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public abstract class StreamUtils {

	/**
	 * Copies the whole input into the output; neither stream is closed.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// The byte count IOUtils.copy returns is dropped.
		IOUtils.copy(in, out);
	}
}
