package org.elbetor.core.resources.store.impl.http;

import es.aragon.utils.cache.CachedSupplier;
import es.aragon.utils.cache.EvictionPolicy;

import org.apache.http.client.CookieStore;

public class CachedCookieSupplier implements CookieSupplier {
	
	private final CachedSupplier<CookieStore> cookieStore;
	
	public CachedCookieSupplier(CookieSupplier cookieSupplier, EvictionPolicy evictionPolicy) {
		this.cookieStore = CachedSupplier.of(cookieSupplier, evictionPolicy);
	}

	@Override
	public CookieStore get() {
		return cookieStore.get();
	}

}
