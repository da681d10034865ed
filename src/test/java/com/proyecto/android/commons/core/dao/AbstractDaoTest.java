/*
 * Exercises AbstractDao.read through GreetingDao with a Simple XML Persister and the Android web
 * provider: parsing from a stream, and how provider and parse failures are wrapped.
 */
package com.proyecto.android.commons.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.proyecto.android.commons.core.web.provider.AndroidWebServiceProvider;
import com.proyecto.android.commons.example.Greeting;
import com.proyecto.android.commons.example.GreetingDao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

import org.junit.Before;
import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class AbstractDaoTest {

	private GreetingDao dao = new GreetingDao();

	@Before
	public void setUp() {
		dao.setSerializer(new Persister());
		dao.setProvider(new AndroidWebServiceProvider());
	}

	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void readsAStreamIgnoringUnknownElements() {
		// The unknown element has no field in Greeting, yet reading is expected to succeed.
		Greeting greeting = dao.read(Greeting.class, xml("<greeting><text>Hola</text><unknown/></greeting>"));

		assertEquals("Hola", greeting.getText());
	}

	@Test
	public void wrapsAProviderFailure() {
		try {
			// Port 1 on loopback refuses the connection; the expected chain is the DAO's
			// RuntimeException, the provider's RuntimeException, then the IOException.
			dao.read(Greeting.class, "http://127.0.0.1:1/closed");
			fail();
		} catch (RuntimeException ex) {
			assertTrue(ex.getCause() instanceof RuntimeException);
			assertTrue(ex.getCause().getCause() instanceof IOException);
		}
	}

	@Test
	public void wrapsAParseFailure() {
		try {
			// text is never closed, so the XML is malformed and the parser's exception is wrapped
			// once.
			dao.read(Greeting.class, xml("<greeting><text>Hola</greeting>"));
			fail();
		} catch (RuntimeException ex) {
			assertTrue(ex.getCause() instanceof XMLStreamException);
		}
	}
}
