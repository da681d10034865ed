package com.proyecto.android.commons.core.application.core;

import com.proyecto.android.commons.core.util.ResourcesUtil;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * Concrete implementation of the application's configuration
 *
 */
public class Configuration {

	/**
	 * A missing key returns this value from getValue rather than null.
	 */
	private static final String DEFAULT_VALUE = "";

	private static final String DEFAULT_PROPERTIES = "config.properties";

	private Properties properties;

	/**
	 * Read the default properties file {@link Configuration#DEFAULT_PROPERTIES}
	 * and store them in memory
	 */
	public Configuration() {
		this(DEFAULT_PROPERTIES);
	}

	/**
	 * Read a concrete properties file and store them in memory
	 * 
	 * @param aConfigurationFile
	 *            the file to be loaded
	 */
	public Configuration(String aConfigurationFile) {
		this(ResourcesUtil.getConfigStream(aConfigurationFile));
	}

	/**
	 * Read the properties file and store it in memory
	 * 
	 * @param inputStream
	 *            stream to read, closed once read
	 */
	public Configuration(final InputStream inputStream) {
		properties = loadConfig(inputStream);
	}

	/**
	 * Read the properties file and store them in memory
	 * 
	 * @param inputStream
	 *            from stream to read the file
	 */
	private Properties loadConfig(final InputStream inputStream) {
		try {
			Properties configProperties = new Properties();
			configProperties.load(inputStream);

			return configProperties;
		} catch (final Exception ex) {
			// Any load failure, including a null or unreadable stream, surfaces as an unchecked
			// exception, so a constructor fails instead of producing an empty configuration.
			throw new RuntimeException("Property file could not be loaded", ex);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Load a new concrete property file into memory and store them. If some
	 * properties file has been read previously the new issued configuration
	 * overwrite the existing one
	 * 
	 * @param aResourceName
	 *            the name of the property file to be read
	 */
	public void loadConfig(final String aResourceName) {
		// This merges rather than replaces. Keys in the new resource overwrite matching keys, and
		// keys absent from it keep their earlier values.
		Properties newConfiguration = loadConfig(ResourcesUtil
				.getConfigStream(aResourceName));
		for (final Object key : newConfiguration.keySet()) {
			Object value = newConfiguration.get(key);
			properties.put(key, value);
		}
	}

	/**
	 * Retrieve a concrete property stored in memory
	 * 
	 * @param aKey
	 *            the key of the property
	 * @return the value
	 */
	public String getValue(String aKey) {
		// Never returns null. A missing key yields DEFAULT_VALUE.
		return properties.getProperty(aKey, DEFAULT_VALUE);
	}

}
