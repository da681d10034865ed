/*
 * Implements WebserviceProvider on the Apache HttpClient, building a new DefaultHttpClient for
 * each call with a 5-second connect timeout and the caller's socket timeout. GET bodies are copied
 * fully into memory and returned as a byte-array stream. POST returns the response's live content
 * stream. Any exception is rethrown wrapped in RuntimeException.
 */
package com.proyecto.android.commons.core.web.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AndroidWebServiceProvider implements WebserviceProvider {

    /**
     * Socket timeout in milliseconds used by the one-argument loadResource.
     */
    private static int DEFAULT_TIMEOUT = 35000;

    public InputStream loadResource(String url) {
        return loadResource(url, DEFAULT_TIMEOUT);
    }

    public InputStream loadResource(String url, int timeout) {
        DefaultHttpClient httpClient = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            // The timeout is set on the request params as well as on the client params below.
            httpGet.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);

            HttpParams params = new BasicHttpParams();
    		HttpConnectionParams.setConnectionTimeout(params, 5000);
    		HttpConnectionParams.setSoTimeout(params, timeout);
            httpClient = new DefaultHttpClient(params);
            HttpResponse httpResponse = httpClient.execute(httpGet);

            HttpEntity entity = httpResponse.getEntity();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Reads the entire response into memory, so its size is bounded only by the heap.
            entity.writeTo(output);
            
            InputStream in = new ByteArrayInputStream(output.toByteArray());
            // Releases the entity once its bytes have been copied.
            entity.consumeContent();
            
            return in;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            // The returned stream holds no connection, so the client is shut down on every path.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
    
    public InputStream postResource(String url, int timeout, Map<String, String> headers, InputStream postData, long postSize) {
    	
    		try {
    			HttpPost httpPost = new HttpPost(url);
    			httpPost.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
            
    			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, timeout);
			
			// A null header map is allowed and simply adds no headers.
			if (headers != null) {
				addAdditionalHeaders(httpPost, headers);
			}
			
			// postSize becomes the declared content length, and postData is read while the request
			// executes.
			InputStreamEntity entity = new InputStreamEntity(postData, postSize);
	        httpPost.setEntity(entity);
			    		            
			DefaultHttpClient httpClient = new DefaultHttpClient(params);
    			HttpResponse httpResponse = httpClient.execute(httpPost);
		    
    			HttpEntity responseEntity = httpResponse.getEntity();
            // This stream is still bound to the open connection and its client, so the caller has
            // to read and close it.
            return responseEntity.getContent();
    		} catch (Exception ex) {
    		    throw new RuntimeException(ex);
    		} 
    }

	private void addAdditionalHeaders(HttpRequestBase request, Map<String, String> headers) {
		// Uses addHeader, so each entry is appended rather than replacing an existing header of
		// the same name.
		for(String headerKey : headers.keySet()) {
	    		String headerValue = headers.get(headerKey);
	    		request.addHeader(headerKey, headerValue);
		}
	}

}
