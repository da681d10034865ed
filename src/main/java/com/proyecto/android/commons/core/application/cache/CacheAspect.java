/*
 * Intercepts calls, from code under com.proyecto.android, to methods annotated Cacheable and
 * memoizes their results in a CacheManager. Results are keyed by target class name, method name
 * and arguments, and grouped by the annotation's trimmed region name. On a miss the real call runs
 * and its result is stored. A daemon Timer clears the whole manager every five minutes, and reads,
 * writes and the periodic clear all synchronize on the current manager instance.
 */
package com.proyecto.android.commons.core.application.cache;

import com.proyecto.android.commons.core.application.cache.impl.CacheManagerInMemoryImpl;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class CacheAspect {

	private CacheManager cacheManager = new CacheManagerInMemoryImpl();
	private Timer timer;
	
	/**
	 * Five minutes in milliseconds (1000 * 60 * 5 = 300000), used both as the first delay and as
	 * the period of the clear.
	 */
	private long rate = 1000 * 60 * 5; // 5 min
	
	public CacheAspect() {
		// The timer thread is a daemon, so it does not keep the process alive on its own.
		this.timer = new Timer(true);
		this.timer.scheduleAtFixedRate(new InvalidateTimerTask(), rate, rate);
	}
	
	public CacheManager getCacheManager() {
		return cacheManager;
	}
	
	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
	
	private class InvalidateTimerTask extends TimerTask {

		@Override
		public void run() {
			// The task and doCaching both lock on the manager instance, so a clear never
			// interleaves with a get or put.
			synchronized (cacheManager) {
				cacheManager.invalidateAll();				
			}
		}
		
	};
	
	/**
	 * Matches call sites, not method bodies, of any Cacheable method in com.proyecto.android or
	 * its subpackages.
	 */
	@Around("call(@Cacheable * com.proyecto.android..*(..))")
	public Object doCaching(ProceedingJoinPoint pjp) throws Throwable {
		String className = pjp.getTarget().getClass().getName();
		String methodName = pjp.getSignature().getName();
		Object[] arguments = pjp.getArgs();
		
		String key = cacheManager.generateKey(className, methodName, arguments);
		String region = getCacheNameFromAnnotation(pjp);
		Object result = null;
		
		synchronized(cacheManager) {
			result = cacheManager.get(region, key);
		}
		
		// A null from get counts as a miss, so a method that returns null runs again on every
		// call.
		if(result == null) {
			// No lock is held while the real method runs, so two concurrent misses on one key may
			// both proceed, and the later put wins.
			result = pjp.proceed();
			
			synchronized(cacheManager) {
				cacheManager.put(region, key, result);
			}
		}		
		
		return result;
	}
	
	/**
	 * Returns null only when no Cacheable annotation is found; otherwise trimming makes " users "
	 * and "users" the same region.
	 */
	private String getCacheNameFromAnnotation(ProceedingJoinPoint pjp) {
		String cacheName = null;
		
		if(pjp != null) {
			Cacheable cacheableAnnotation = getCacheableAnnotation(pjp);
			
			if(cacheableAnnotation != null) {
				cacheName = cacheableAnnotation.regionName();
				
				if(cacheName != null) {
					cacheName = cacheName.trim();
				}
			}			
		}
		
		return cacheName;
	}
	
	/**
	 * Reads the annotation reflectively from the signature's method; a signature that is not a
	 * MethodSignature yields null.
	 */
	private Cacheable getCacheableAnnotation(ProceedingJoinPoint pjp) {
		Cacheable annotation = null;
		
		if(pjp != null && pjp.getSignature() instanceof MethodSignature) {
			MethodSignature signature = (MethodSignature) pjp.getSignature();
			Method method = signature.getMethod();
			annotation = method.getAnnotation(Cacheable.class);
		}
		
		return annotation;
	}
	
}
