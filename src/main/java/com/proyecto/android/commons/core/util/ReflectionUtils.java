/*
 * Finds annotated fields across a class hierarchy and hands each to a callback.
 */
package com.proyecto.android.commons.core.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class ReflectionUtils {

	/**
	 * Called once for each field that carries the annotation.
	 */
	public interface FieldCallback {
		void doWith(Field field);
	}

	/**
	 * Visits the fields declared by the class and by each of its superclasses.
	 */
	public static void doWithAnnotatedFields(Class<?> clazz, Class<? extends Annotation> annotationType, FieldCallback callback) {
		// Runs from the given class up to Object, subclass fields first; declared fields include
		// private and static ones, in no fixed order within a class.
		for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
			for (Field field : current.getDeclaredFields()) {
				if (field.isAnnotationPresent(annotationType)) {
					callback.doWith(field);
				}
			}
		}
	}
}
