package org.elbetor.core.resources.store.impl.http;

import java.util.function.Supplier;

import org.apache.http.client.CookieStore;

public interface CookieSupplier extends Supplier<CookieStore> {

}
