/*
 * Checks both web service providers against an echo server on loopback that starts once for the
 * class: GET with and without a timeout, POST with a header and a body, and the failures each
 * provider raises.
 */
package com.proyecto.android.commons.core.web.provider;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebServiceProviderTest {

	private static HttpServer server;
	private static String url;

	/**
	 * Answers with the method, the X-Test header and the request body.
	 */
	@BeforeClass
	public static void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			// With no X-Test header getFirst gives null, which concatenation prints as "null", and
			// an empty GET body leaves a trailing space: hence "GET null ".
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test") + " "
					+ IOUtils.toString(exchange.getRequestBody(), "UTF-8")).getBytes("UTF-8");
			// Sending the body length in advance makes a fixed-length response.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		return IOUtils.toString(in, "UTF-8");
	}

	@Test
	public void androidProviderGetsWithAndWithoutTimeout() throws IOException {
		AndroidWebServiceProvider provider = new AndroidWebServiceProvider();

		assertEquals("GET null ", read(provider.loadResource(url)));
		assertEquals("GET null ", read(provider.loadResource(url, 1000)));
	}

	@Test
	public void androidProviderPostsHeadersAndBody() throws IOException {
		// 4 matches the four bytes of the body stream.
		InputStream response = new AndroidWebServiceProvider().postResource(url, 1000,
				Collections.singletonMap("X-Test", "header"), new ByteArrayInputStream("body".getBytes()), 4);

		assertEquals("POST header body", read(response));
	}

	@Test(expected = RuntimeException.class)
	public void androidProviderFailureIsARuntimeException() {
		// Port 1 on loopback refuses connections; the failure surfaces as an unchecked exception.
		new AndroidWebServiceProvider().loadResource("http://127.0.0.1:1/closed");
	}

	@Test
	public void defaultProviderGets() throws IOException {
		assertEquals("GET null ", read(new DefaultWebServiceProvider().loadResource(url)));
	}

	@Test(expected = RuntimeException.class)
	public void defaultProviderRefusesPost() {
		// Only the Android provider supports POST; the default one is expected to refuse it.
		new DefaultWebServiceProvider().postResource(url, 0, null, null, 0);
	}
}
