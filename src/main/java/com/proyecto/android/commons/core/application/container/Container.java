package com.proyecto.android.commons.core.application.container;

/**
 * Abstracción para un contenedor de inversion de control.
 * 
 *
 */
public interface Container {

	/**
	 * Returns the registered component for the given type.
	 */
	Object getComponent(Class<?> componentType);
	void addComponent(Class<?> componentType);
	void addSingletonComponent(Class<?> componentType);
	void addSingletonComponent(Object object);
	
}
