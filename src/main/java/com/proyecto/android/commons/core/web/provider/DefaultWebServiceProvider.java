/*
 * Implements WebserviceProvider with java.net.URL, ignoring any timeout argument, while posting
 * always throws.
 */
package com.proyecto.android.commons.core.web.provider;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class DefaultWebServiceProvider implements WebserviceProvider {

	public InputStream loadResource(String url) {
		return loadResource(url, 0);
	}

	public InputStream loadResource(String url, int timeout) {
		try {
			// Returns the connection's stream directly, and checked exceptions are wrapped in
			// RuntimeException.
			return new URL(url).openStream();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public InputStream postResource(String url, int timeout, Map<String,String> headers, InputStream postData, long postSize) {
		throw new RuntimeException("Method not implemented");
	}

}
