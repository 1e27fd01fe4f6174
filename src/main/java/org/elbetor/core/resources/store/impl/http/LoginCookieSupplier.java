/*
 * Fetches session cookies by sending one GET to a fixed login URL and handing back the cookie
 * store the HTTP client filled while handling the response. Each call to get() builds a fresh
 * client from ApacheHttpClientFactory and closes it before returning, so no connection outlives a
 * call. The configured cookie store is shared across calls and collects cookies from each one.
 * Builder gathers the login URL as a string, the store and the factory, then passes them to the
 * main constructor.
 */
package org.elbetor.core.resources.store.impl.http;

import es.aragon.utils.Args;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.GeneralSecurityException;

import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;

public class LoginCookieSupplier implements CookieSupplier {

    private final URL loginUri;

    private final CookieStore cookieStore;

    private final ApacheHttpClientFactory apacheHttpClientFactory;

    public LoginCookieSupplier(URL loginUri, CookieStore cookieStore, ApacheHttpClientFactory apacheHttpClientFactory) {
        this.loginUri = Args.requireNonNull(loginUri);
        // The store is not checked, so the two-argument constructor and a Builder without
        // withCookieStore both leave it null.
        this.cookieStore = cookieStore;
        this.apacheHttpClientFactory = Args.requireNonNull(apacheHttpClientFactory);
    }

    public LoginCookieSupplier(URL loginUri, ApacheHttpClientFactory apacheHttpClientFactory) {
        this(loginUri, null, apacheHttpClientFactory);
    }

    private LoginCookieSupplier(Builder builder) {
        this(builder.loginUri, builder.cookieStore, builder.apacheHttpClientFactory);
    }

    @Override
    public CookieStore get() {
        try (CloseableHttpClient httpClient = apacheHttpClientFactory.newHttpClient()) {
            final HttpGet httpGet = new HttpGet(loginUri.toURI());
            final HttpClientContext context = HttpClientContext.create();
            // When a store was configured, attaching it here makes the client write the response
            // cookies into that same object rather than into one of its own.
            context.setCookieStore(this.cookieStore);
            // Requesting the login URL fills the context's cookie store with the session cookies
            try (CloseableHttpResponse response = httpClient.execute(httpGet, context)) {
                final int responseCode = response.getStatusLine().getStatusCode();
                if (failed(responseCode)) {
                    throw new IOException(String.format("resource: %s, code: %d ", loginUri, responseCode));
                }
            }
            // Reached only after the response has been closed and the status accepted. The client
            // is closed right after this value is computed, but the returned store is a separate
            // object that stays usable.
            return context.getCookieStore();
        } catch (IOException | URISyntaxException | GeneralSecurityException exception) {
            // Checked failures, including the IOException raised for a bad status, leave get() as
            // a RuntimeException whose cause is the original exception.
            throw new RuntimeException(exception);
        }
    }


    /**
     * Only status 200 counts as success, so a 204 or an unfollowed 302 also makes get() fail.
     */
    private static boolean failed(int responseCode) {
        return responseCode != HttpURLConnection.HTTP_OK;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private URL loginUri;

        private CookieStore cookieStore;

        private ApacheHttpClientFactory apacheHttpClientFactory;

        /**
         * The string is parsed here, so a malformed URL fails at this call with
         * MalformedURLException rather than later at build().
         */
        public Builder withLoginUri(String loginUri) throws MalformedURLException {
            this.loginUri = new URL(loginUri);
            return this;
        }

        public Builder withCookieStore(CookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Builder withURLConnectionFactory(ApacheHttpClientFactory apacheHttpClientFactory) {
            this.apacheHttpClientFactory = apacheHttpClientFactory;
            return this;
        }

        public LoginCookieSupplier build() {
            return new LoginCookieSupplier(this);
        }
    }
}
