/*
 * Contract for reading a URL as a stream, optionally with a timeout, and for posting a sized body
 * with headers.
 */
package com.proyecto.android.commons.core.web.provider;

import java.io.InputStream;
import java.util.Map;

public interface WebserviceProvider {	
	public InputStream loadResource(String url);
	public InputStream loadResource(String url, int timeout);
	public InputStream postResource(String url, int timeout, Map<String,String> headers, InputStream postData, long postSize);
}
