/*
 * Sets up, once for the class, a loopback server that answers greetings by name and an application
 * container holding the configuration, serializer, provider and DAO. The tests build the activity
 * with Robolectric and check its text. They also check that each name reaches the server only
 * once, with the result stored under the greetings region.
 */
package com.proyecto.android.commons.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.proyecto.android.commons.core.application.cache.CacheAspect;
import com.proyecto.android.commons.core.application.cache.CacheManager;
import com.proyecto.android.commons.core.application.container.ApplicationContainer;
import com.proyecto.android.commons.core.application.container.Container;
import com.proyecto.android.commons.core.application.core.Configuration;
import com.proyecto.android.commons.core.web.provider.AndroidWebServiceProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.Aspects;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

/**
 * Runs the example app: the container wires its DAO, the activity gets it
 * injected and shows what the DAO read from a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

	/**
	 * Counts requests per name. It is concurrent because the server's handler thread writes it
	 * while the test thread reads it. It is static and never reset, like the cache, so a count of
	 * 1 holds whichever test runs first.
	 */
	private static final Map<String, Integer> REQUESTS = new ConcurrentHashMap<String, Integer>();

	@BeforeClass
	public static void startApplication() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/greeting/", exchange -> {
			// For /greeting/mundo this gives mundo.
			String name = exchange.getRequestURI().getPath().substring("/greeting/".length());
			REQUESTS.merge(name, 1, Integer::sum);
			byte[] body = ("<greeting><text>Hola " + name + "</text><unknown>ignored</unknown></greeting>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();

		// Ends in a slash so that GreetingDao can append the name, giving .../greeting/mundo.
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/greeting/";
		Container container = ApplicationContainer.getInstance();
		container.addSingletonComponent(new Configuration(new ByteArrayInputStream(("greeting.url=" + url).getBytes())));
		container.addSingletonComponent(new Persister());
		container.addSingletonComponent(AndroidWebServiceProvider.class);
		container.addComponent(GreetingDao.class);
	}

	@Test
	public void showsTheGreetingReadThroughTheInjectedDao() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals("Hola mundo", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void cachesTheGreetingInItsRegionByArgument() {
		Robolectric.buildActivity(ExampleActivity.class).setup();
		Robolectric.buildActivity(ExampleActivity.class).setup();
		// The first build, or the other test, made the only request; every later
		// findGreeting("mundo") is answered from the cache.
		assertEquals(Integer.valueOf(1), REQUESTS.get("mundo"));

		GreetingDao dao = (GreetingDao) ApplicationContainer.getInstance().getComponent(GreetingDao.class);
		assertEquals("Hola otro", dao.findGreeting("otro").getText());
		assertEquals(Integer.valueOf(1), REQUESTS.get("otro"));

		CacheManager cacheManager = Aspects.aspectOf(CacheAspect.class).getCacheManager();
		// For "otro" this is com.proyecto.android.commons.example.GreetingDao.findGreeting-otro,
		// in the form the cache test checks.
		String key = cacheManager.generateKey(GreetingDao.class.getName(), "findGreeting", new Object[] { "otro" });
		assertTrue(cacheManager.exists("greetings", key));
		// The entry lives in the greetings region only, not in the default one.
		assertFalse(cacheManager.exists(key));
	}
}
