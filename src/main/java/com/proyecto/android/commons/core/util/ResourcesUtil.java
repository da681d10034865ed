/*
 * Opens class path resources through this class's loader; names start at the class path root, and
 * the caller closes the stream.
 */
package com.proyecto.android.commons.core.util;

import java.io.InputStream;

public abstract class ResourcesUtil {

	/**
	 * Opens the named properties file from the class path, or gives null where there is none.
	 */
	public static InputStream getConfigStream(String aResourceName) {
		return ResourcesUtil.class.getClassLoader().getResourceAsStream(aResourceName);
	}
}
