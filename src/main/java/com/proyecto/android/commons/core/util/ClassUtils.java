/*
 * Loads a class by name through the given loader, running its static initializers.
 */
package com.proyecto.android.commons.core.util;

public abstract class ClassUtils {

	public static Class<?> forName(String className, ClassLoader classLoader) throws ClassNotFoundException {
		return Class.forName(className, true, classLoader);
	}
}
