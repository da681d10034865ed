package com.proyecto.android.commons.core.dao;

import com.proyecto.android.commons.core.application.core.Configuration;
import com.proyecto.android.commons.core.exception.ErrorGetExternalResourceException;
import com.proyecto.android.commons.core.web.provider.WebserviceProvider;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.simpleframework.xml.Serializer;

/**
 * This class represents an independent layer to access to any business's
 * patterned data object. It loads external resources through a
 * {@link WebserviceProvider} and parses them into entities with a
 * {@link Serializer}
 * <p>
 * Application data objects will only extends this class into their specific
 * implementation
 * </p>
 */
public abstract class AbstractDao<T> {

	/**
	 * Serializer used for parsing data
	 */
	protected Serializer serializer;

	/**
	 * Access to the configuration parameters
	 */
	protected Configuration configuration;

	/**
	 * Class responsible about access to the external data sources
	 */
	protected WebserviceProvider provider;

	public void setSerializer(Serializer serializerInstance) {
		this.serializer = serializerInstance;
	}

	public Serializer getSerializer() {
		return this.serializer;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public WebserviceProvider getProvider() {
		return provider;
	}

	public void setProvider(WebserviceProvider provider) {
		this.provider = provider;
	}

	/**
	 * Used for reading an external resource representing a serialized entity.
	 * It will be parsed into an object entity
	 * 
	 * @param clazz
	 *            class of the root entity in the parsing
	 * @param resource
	 *            the resource to be requested
	 * @return entity generated
	 */
	public T read(Class<T> clazz, String resource) {
		// A timeout of 0 makes doRequest use the provider's default loadResource overload.
		return this.read(clazz, resource, 0);
	}

	/**
	 * Used for reading an input file representing a serialized entity. It will
	 * be parsed into an object entity
	 * 
	 * @param clazz
	 *            class of the root entity in the parsing
	 * @param inputStream
	 *            input File defining the source
	 * @return entity generated
	 */
	public T read(Class<T> clazz, InputStream inputStream) {
		return this.read(clazz, inputStream, 0);
	}

	/**
	 * Used for reading an external input which will be parsed into an entity
	 * object. The parsed entity will be the root object
	 * 
	 * @param clazz
	 *            class of the root entity in the parsing
	 * @param resource
	 *            the resource to be requested
	 * @param timeOut
	 *            timeout of the request, 0 for the provider's default
	 * @return entity generated
	 */
	public T read(Class<T> clazz, String resource, int timeOut) {

		InputStream inputStream = null;
		try {
			inputStream = doRequest(resource, timeOut);
			// The false argument turns off strict parsing, so XML elements and attributes that
			// clazz does not map are ignored rather than rejected.
			return serializer.read(clazz, inputStream, false);

		} catch (ErrorGetExternalResourceException ex) {
			// A connect timeout becomes a plain RuntimeException carrying only the message. Other
			// provider failures propagate unchanged as ErrorGetExternalResourceException.
			if (ex.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(ex.getMessage());
			} else {
				throw ex;
			}
		} catch (Exception ex) {
			// Any other failure, including parse errors, is wrapped with its cause kept.
			throw new RuntimeException(ex);
		} finally {
			// The stream opened by this method is always closed, even after a failure. An
			// IOException here replaces any exception already propagating.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					throw new RuntimeException(e.getMessage());
				}
			}
		}

	}

	/**
	 * Used for reading an input stream which will be parsed into an entity
	 * object. The parsed entity will be the root object
	 * 
	 * @param clazz
	 *            class of the root entity in the parsing
	 * @param inputStream
	 *            flow of bytes to be parsed
	 * @param timeOut
	 *            not used
	 * @return entity generated
	 */
	public T read(Class<T> clazz, InputStream inputStream, int timeOut) {

		// The caller owns inputStream, and it is not closed here. timeOut has no effect on this
		// path.
		try {
			return serializer.read(clazz, inputStream, false);

		} catch (ErrorGetExternalResourceException ex) {
			if (ex.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(ex.getMessage());
			} else {
				throw ex;
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Protected method to invoke the {@link WebserviceProvider}'s requesting
	 * the resource passed
	 * 
	 * @param resource
	 *            to be retrieve
	 * @return an inputstream from the content of the resource
	 * @throws ErrorGetExternalResourceException
	 */
	protected InputStream getExternalResource(String resource) {
		// The returned stream is open, and the caller must close it.
		return this.getExternalResource(resource, 0);
	}

	/**
	 * Protected method to invoke the {@link WebserviceProvider}'s requesting
	 * the resource passed
	 * 
	 * @param resource
	 *            to be retrieve
	 * @return an inputstream from the content of the resource
	 * @throws ErrorGetExternalResourceException
	 */
	protected InputStream getExternalResource(String resource, int timeOut) {
		try {
			return doRequest(resource, timeOut);

		} catch (ErrorGetExternalResourceException ex) {
			if (ex.getCause() instanceof ConnectTimeoutException) {
				throw new RuntimeException(ex.getMessage());
			} else {
				throw ex;
			}
		}

	}

	/**
	 * The provider must be set before any read. Any non-zero timeOut, negative included, is passed
	 * through as given.
	 */
	private InputStream doRequest(String resource, int timeOut) {
		if (timeOut == 0) {
			return provider.loadResource(resource);

		} else {
			return provider.loadResource(resource, timeOut);
		}
	}
}
