package com.proyecto.android.commons.core.application.injection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation marking a field into which a component is injected
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
@Documented
public @interface DependencyBean {

	/**
	 * Fully qualified class name of the component to be injected
	 */
	String componentName();

}
