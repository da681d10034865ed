/*
 * Checks how Configuration loads properties from the default class path file, a named file or a
 * stream, and how a later load merges in.
 */
package com.proyecto.android.commons.core.application.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ConfigurationTest {

	@Test
	public void readsTheDefaultFileAndGivesEmptyForAMissingKey() {
		Configuration configuration = new Configuration();

		assertEquals("localhost", configuration.getValue("mail.smtp"));
		// A missing key yields an empty string, not null.
		assertEquals("", configuration.getValue("missing.key"));
	}

	@Test
	public void readsANamedFileAndAStream() {
		assertEquals("merged", new Configuration("merged.properties").getValue("merged.key"));
		assertEquals("value", new Configuration(new ByteArrayInputStream("key=value".getBytes())).getValue("key"));
	}

	@Test
	public void loadConfigOverwritesAndKeepsEarlierKeys() {
		Configuration configuration = new Configuration();
		// The merged file replaces mail.smtp, adds merged.key and leaves mail.user from the
		// default file in place.
		configuration.loadConfig("merged.properties");

		assertEquals("127.0.0.1", configuration.getValue("mail.smtp"));
		assertEquals("merged", configuration.getValue("merged.key"));
		assertEquals("commons", configuration.getValue("mail.user"));
	}

	@Test(expected = RuntimeException.class)
	public void failsOnAMissingFile() {
		// A file absent from the class path fails at construction.
		new Configuration("missing.properties");
	}
}
