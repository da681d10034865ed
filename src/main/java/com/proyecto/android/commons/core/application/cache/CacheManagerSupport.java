/*
 * Supplies a shared key builder for CacheManager implementations and leaves storage to subclasses.
 */
package com.proyecto.android.commons.core.application.cache;

public abstract class CacheManagerSupport implements CacheManager {

	@Override
	public String generateKey(String fullyQualifiedClassName, String methodName, Object[] argument) {
		StringBuilder generatedKey = new StringBuilder();
		generatedKey.append(fullyQualifiedClassName);
		generatedKey.append(".");
		generatedKey.append(methodName);
		
		if(argument != null) {
			for(Object arg : argument) {
				generatedKey.append("-");
				generatedKey.append(arg);
			}
		}
		
		return generatedKey.toString();		
	}

}
