/*
 * Process-wide singleton around a PicoContainer that wires components through setter injection.
 * Components are registered by class or as ready-made instances and looked up by type.
 */
package com.proyecto.android.commons.core.application.container;

import org.picocontainer.Characteristics;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.injectors.SetterInjection;

public class ApplicationContainer implements Container {

	protected MutablePicoContainer container = new DefaultPicoContainer(new SetterInjection());
	protected static Container instance = new ApplicationContainer();

	private ApplicationContainer() {
		// Singleton
	}

	public static Container getInstance() {
		return instance;
	}
	
	public Object getComponent(Class<?> componentType) {
		return container.getComponent(componentType);
	}

	@SuppressWarnings("unchecked")
	public void addComponent(Class<?> componentType) {
		this.container.addComponent(componentType);
	}
	
	/**
	 * Creates the instance through the no-argument constructor and registers it as a cached
	 * component; any construction failure is rethrown unchecked.
	 */
	public void addSingletonComponent(Class<?> componentType) {
		try {
			addSingletonComponent(componentType.newInstance());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void addSingletonComponent(Object object) {
		// Characteristics.CACHE makes the container return this same instance on every lookup.
		this.container
			.as(Characteristics.CACHE)
			.addComponent(object);
	}
}
