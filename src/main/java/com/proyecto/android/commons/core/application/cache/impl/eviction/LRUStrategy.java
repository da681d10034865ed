package com.proyecto.android.commons.core.application.cache.impl.eviction;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;

/**
 * Removes the entry with the oldest timestamp from the given map.
 */
public class LRUStrategy<T> {
	public T killVictim(Map<T, SoftReference<CacheItem>> cache) {
		Iterator<T> keySet = cache.keySet().iterator();

		// La marca de tiempo minima que es igual a la victima !
		long TS = Long.MAX_VALUE;

		// La clave de la victima
		T victimKey = null;

		// Buscando en el cache
		while (keySet.hasNext()) {
			T currentKey = keySet.next();
			
			CacheItem value = cache.get(currentKey).get();

			if (value != null) {
				long timeStampDeItem = value.timestamp.getTime();

				// Encontre una mejor victima !
				if (TS > timeStampDeItem) {
					TS = timeStampDeItem;
					victimKey = currentKey;
				}				
			}
		}

		// Elimino la victima acercandome un poco mas al tamaño maximo
		if (victimKey != null) {
			cache.remove(victimKey);
			return victimKey;
		}

		return null;

	}
}
