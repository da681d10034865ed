/*
 * Reads a greeting from the configured URL with the name appended, caching each result in the
 * greetings region.
 */
package com.proyecto.android.commons.example;

import com.proyecto.android.commons.core.application.cache.Cacheable;
import com.proyecto.android.commons.core.dao.AbstractDao;

public class GreetingDao extends AbstractDao<Greeting> {

	@Cacheable(regionName = "greetings")
	public Greeting findGreeting(String name) {
		return read(Greeting.class, configuration.getValue("greeting.url") + name);
	}
}
