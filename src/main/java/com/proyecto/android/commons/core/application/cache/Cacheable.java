/*
 * Marks a method whose results CacheAspect memoizes; it is kept at runtime because the aspect
 * reads it reflectively.
 */
package com.proyecto.android.commons.core.application.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Cacheable {
	public String regionName() default "";
}
