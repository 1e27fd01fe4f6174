/*
 * Tests the HTTP-backed resource store against an in-process HTTP server. It covers reading and
 * checking resources by URI, the factories that turn identifiers into URIs, and session cookies
 * taken from a login URL. It also covers a cookie cache that logs in again only on eviction. Each
 * test starts a fresh server on a free port and stops it afterwards.
 */
package org.elbetor.core.resources.store.impl.http;

import static org.elbetor.test.Images.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.aragon.utils.cache.EvictionPolicy;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.elbetor.core.resources.store.impl.http.ResourceIdentifierURIFactory.ResourceIdentifierBuildURIFactory;
import org.elbetor.core.resources.store.impl.http.ResourceIdentifierURIFactory.ResourceIdentifierChainedFactory;
import org.elbetor.core.resources.store.impl.http.ResourceIdentifierURIFactory.ResourceIdentifierDirectURIFactory;
import org.elbetor.core.resources.store.impl.http.ResourceIdentifierURIFactory.ResourceIdentifierReplaceURIFactory;
import org.elbetor.core.resources.store.impl.http.ResourceIdentifierURIFactory.ResourceIdentifierUrlBaseFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApacheHttpClientResourceStoreTest {

    private HttpServer server;
    private String base;
    /**
     * Counts requests to /login so tests can see how often a session was fetched. Each login hands
     * out the cookie value s followed by that count.
     */
    private final AtomicInteger logins = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> answer(exchange,
                exchange.getRequestURI().getPath().equals("/files/a.txt") ? 200 : 404, "hello"));
        server.createContext("/empty.txt", exchange -> answer(exchange, 200, ""));
        server.createContext("/login", exchange -> {
            logins.incrementAndGet();
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s" + logins.get() + "; Path=/");
            answer(exchange, 200, "welcome");
        });
        server.createContext("/private/", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            // Private paths answer 200 only when the request carries a session cookie from /login,
            // and 403 otherwise.
            answer(exchange, cookie != null && cookie.contains("SESSION=s") ? 200 : 403, "secret");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes();
        // A length of -1 tells the server there is no body; 0 would start a chunked body instead.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void readsResourcesUnderTheUrlBase() throws IOException {
        ApacheHttpClientResourceStore store = new ApacheHttpClientResourceStore(new ApacheHttpClientFactory(),
                new ResourceIdentifierUrlBaseFactory(base + "/files"));

        // Identifiers are appended to the base URL after a slash.
        assertTrue(store.exists("a.txt"));
        assertEquals("hello", read(store.getResourceInputStream("a.txt")));
        assertEquals(URI.create(base + "/files/a.txt"), store.getResourceURI("a.txt"));

        // A 404 makes exists false and makes reading throw an IOException.
        assertFalse(store.exists("missing.txt"));
        assertThrows(IOException.class, () -> store.getResourceInputStream("missing.txt"));
        // A 200 with an empty body still counts as not existing. Here the identifier is itself the
        // full URL.
        assertFalse(new ApacheHttpClientResourceStore(new ApacheHttpClientFactory(),
                new ResourceIdentifierBuildURIFactory()).exists(base + "/empty.txt"));

        // a request that fails releases its client: a closed client's pool takes no more requests
        AtomicReference<CloseableHttpClient> client = new AtomicReference<>();
        // Captures the client the store creates, so the test can still use it after the store has
        // closed it.
        ApacheHttpClientFactory keeping = new ApacheHttpClientFactory() {
            @Override
            public CloseableHttpClient newHttpClient() throws GeneralSecurityException {
                client.set(super.newHttpClient());
                return client.get();
            }
        };
        // With the server stopped, the request is refused.
        server.stop(0);
        ApacheHttpClientResourceStore refused = new ApacheHttpClientResourceStore(keeping, new ResourceIdentifierUrlBaseFactory(base));
        assertThrows(IOException.class, () -> refused.getResourceInputStream("a.txt"));
        assertThrows(IllegalStateException.class, () -> client.get().execute(new HttpGet(base)));
    }

    @Test
    public void uriFactoriesBuildReplaceAndChain() throws Exception {
        // The build factory percent-encodes the space in a full URL.
        assertEquals("http://host.example/a%20b.txt",
                new ResourceIdentifierBuildURIFactory().transform("http://host.example/a b.txt").toString());
        // The direct factory only takes identifiers that are already absolute URIs, so a bare name
        // gives null.
        assertNull(new ResourceIdentifierDirectURIFactory().transform("a.txt"));
        // The regex match is replaced, which turns doc:a.txt into a URL under docs.
        assertEquals(URI.create("http://host.example/docs/a.txt"),
                new ResourceIdentifierReplaceURIFactory("^doc:", "http://host.example/docs/").transform("doc:a.txt"));

        // The chain returns the first non-null URI. Absolute identifiers pass through the direct
        // factory, and others fall through to the URL base.
        ResourceIdentifierChainedFactory chain = new ResourceIdentifierChainedFactory(
                new ResourceIdentifierDirectURIFactory(), new ResourceIdentifierUrlBaseFactory("http://base.example"));
        assertEquals(URI.create("https://other.example/x"), chain.transform("https://other.example/x"));
        assertEquals(URI.create("http://base.example/x"), chain.transform("x"));
    }

    @Test
    public void sendsTheSessionCookieOfTheLoginUrl() throws Exception {
        ResourceIdentifierUrlBaseFactory uris = new ResourceIdentifierUrlBaseFactory(base + "/private");
        // Without a cookie the private path answers 403, so the resource does not exist.
        assertFalse(new ApacheHttpClientResourceStore(new ApacheHttpClientFactory(), uris).exists("a.txt"));

        LoginCookieSupplier login = LoginCookieSupplier.newBuilder().withLoginUri(base + "/login")
                .withURLConnectionFactory(new ApacheHttpClientFactory()).build();
        // The cookie supplier logs in at /login, and the factory adds its session cookie to the
        // store's requests.
        ApacheHttpClientResourceStore store = new ApacheHttpClientResourceStore(
                new ApacheHttpClientFactory().withCookies(login), uris);
        assertEquals("secret", read(store.getResourceInputStream("a.txt")));
        // This store gives no URI for a resource.
        assertNull(store.getResourceURI("a.txt"));

        LoginCookieSupplier failing = new LoginCookieSupplier(new URL(base + "/files/none"), new ApacheHttpClientFactory());
        // Logging in at a URL that answers 404 makes get throw.
        assertThrows(RuntimeException.class, failing::get);
    }

    @Test
    public void cachedCookiesLogInAgainOnlyWhenEvicted() throws Exception {
        AtomicBoolean evicted = new AtomicBoolean();
        // The policy ignores when the cookies were supplied and evicts only while the flag is set.
        EvictionPolicy policy = suppliedAt -> evicted.get();
        CachedCookieSupplier cookies = new CachedCookieSupplier(
                new LoginCookieSupplier(new URL(base + "/login"), new ApacheHttpClientFactory()), policy);

        cookies.get();
        cookies.get();
        // The second get is served from the cache, so only one login happens.
        assertEquals(1, logins.get());

        evicted.set(true);
        // Once the cookies are evicted, get logs in again and returns the new session s2.
        assertEquals("s2", cookies.get().getCookies().get(0).getValue());
        assertEquals(2, logins.get());
    }
}
