/*
 * Reads resources over HTTP with Apache HttpClient, turning each resource identifier into a URI
 * through the injected ResourceIdentifierURIFactory and taking a fresh client from
 * ApacheHttpClientFactory on every call. exists sends a GET and reports a resource as present only
 * for a 200 response with a non-empty body, turning every error into false. getResourceInputStream
 * passes the open client and response to a wrapping stream, so the caller's close releases the
 * connection. The write operations all throw IllegalStateException.
 */
package org.elbetor.core.resources.store.impl.http;

import es.aragon.utils.Args;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.util.Optional;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.elbetor.core.resources.store.ResourcesStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApacheHttpClientResourceStore implements ResourcesStore {
	
	private static final Logger log = LoggerFactory.getLogger(ApacheHttpClientResourceStore.class);

	private final ApacheHttpClientFactory apacheHttpClientFactory;
	private final ResourceIdentifierURIFactory resourceIdentifierURIFactory;

	/**
	 * Both collaborators are required; Args.requireNonNull rejects a null for either one before
	 * any request can be made.
	 */
	public ApacheHttpClientResourceStore(ApacheHttpClientFactory apacheHttpClientFactory, ResourceIdentifierURIFactory resourceIdentifierURIFactory) {
		
		this.apacheHttpClientFactory = Args.requireNonNull(apacheHttpClientFactory);
		this.resourceIdentifierURIFactory = Args.requireNonNull(resourceIdentifierURIFactory);
	
	}

	/**
	 * Writing is not supported by this store: store, newResourceIdentifier, getOutputStream and
	 * remove each throw IllegalStateException.
	 */
	@Override
	public String store(String path, InputStream is) throws IOException {
		throw new IllegalStateException("Not implemented");
	}

	@Override
	public String newResourceIdentifier(String path) {
		throw new IllegalStateException("Not implemented");
	}

	@Override
	public OutputStream getOutputStream(String resourceIdentifier) {
		throw new IllegalStateException("Not implemented");
	}

	@Override
	public void remove(String resourceIdentifier) throws IOException {
		throw new IllegalStateException("Not implemented");
	}

	@Override
	public boolean exists(String identifier) {
		
		log.debug("Checking if resource '{}' exists", identifier);

		// Load the resource and check IO errors
		try (CloseableHttpClient httpclient = apacheHttpClientFactory.newHttpClient()) {
		    
			URI uri = resourceIdentifierURIFactory.transform(identifier);
			
			log.debug("Resource '{}' opening url connection '{}'", identifier, uri);
			
			HttpGet httpGet = new HttpGet(uri);
			

			try (CloseableHttpResponse response = httpclient.execute(httpGet)) {
				
				int responseCode = response.getStatusLine().getStatusCode();
				
				log.debug("Resource '{}' response code '{}'", identifier, responseCode);
				
				// Any code other than 200 means absent, so the body is never inspected for such
				// responses.
				if( failed(responseCode) ) {
					return false;
				} else {
					
					// A known Content-Length decides the answer directly, for example 0 gives
					// false and 512 gives true; -1 means the length was not sent.
					long contentLength = Optional.ofNullable(response.getEntity())
							.map(HttpEntity::getContentLength)
							.orElse(-1L);
					
					log.debug("Resource '{}' has content length '{}'", identifier, contentLength);
					
					if (contentLength != -1) {
						
						return contentLength > 0;
					
					} else {
						
						// Content-Length NOT informed
						try ( InputStream inputStream = response.getEntity().getContent()){
							// Reading a single byte is enough to tell an empty body from a
							// non-empty one, and the try-with-resources closes the stream right
							// after.
							return inputStream.read() != -1;
						}
						
					}
				
				}
				
			}

		} catch (URISyntaxException e) {
			
			// URI, I/O and SSL failures are each logged and reported as absent, so exists never
			// throws these checked exceptions.
			log.error("Error while building URLConnection for resource: " + identifier, e);
			
			return false;
		
		} catch (IOException e) {
			
			log.error("Error while getting resource: " + identifier, e);
			
			return false;
		} catch (GeneralSecurityException e) {
			log.error("Error while handling SSL connection for resource: " + identifier, e);
			
			return false;
		}


	}

	/**
	 * Only 200 OK counts as success; other 2xx codes such as 204 or 206 are treated as failures
	 * too.
	 */
	private static boolean failed(int responseCode) {
		return responseCode != HttpStatus.SC_OK;
	}

	@Override
	public InputStream getResourceInputStream(String resourceIdentifier) throws IOException {

		try {
			
			URI uri = resourceIdentifierURIFactory.transform(resourceIdentifier);
			
			log.debug("Resource '{}' opening url connection '{}'", resourceIdentifier, uri);
			
			// This client is not closed on the success path because ownership passes to
			// HttpClientInputStream, whose close releases it.
			CloseableHttpClient httpclient = apacheHttpClientFactory.newHttpClient();
			
			HttpGet httpGet = new HttpGet(uri);
			
			CloseableHttpResponse response;
			try {
				response = httpclient.execute(httpGet);
			} catch (IOException e) {
				// No response to hand on, so the client must be released here
				httpclient.close();
				throw e;
			}
			
			int responseCode = response.getStatusLine().getStatusCode();
			
			log.debug("Resource '{}' response code '{}'", resourceIdentifier, responseCode);
			
			// A non-200 response becomes an IOException carrying the identifier and the code, for
			// example "resource: a/b, code: 404 ".
			if( failed(responseCode) ) {
				// The stream is not returned, so the connection must be released here
				try {
					response.close();
				} finally {
					httpclient.close();
				}
				throw new IOException(String.format("resource: %s, code: %d ", resourceIdentifier,  responseCode));
			}
			
			InputStream proxiedInputStream = response.getEntity().getContent();
			
			return new HttpClientInputStream(httpclient, response, proxiedInputStream);
					
		} catch (URISyntaxException e) {
			
			log.error("Error while building URLConnection for resource: " + resourceIdentifier, e);
			
			// Unlike exists, URI and SSL errors are not swallowed here but rethrown wrapped in an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		
		} catch (GeneralSecurityException e) {
			log.error("Error while handling SSL connection for resource: " + resourceIdentifier, e);
			
			throw new RuntimeException(e);
		}
	
	}
	
	
	@Override
	public URI getResourceURI(String resourceIdentifier) {
		
		//Como usamos cookies no podemos devolver la URI en absoluto
		
		if( apacheHttpClientFactory.hasCookieSupplier() ) {
			// When the client factory has a cookie supplier no URI is exposed and null is
			// returned, so a caller cannot fetch the resource through the URI alone and has to use
			// getResourceInputStream.
			return null;
		}
		
		try {
			
			return resourceIdentifierURIFactory.transform(resourceIdentifier);
	
		} catch (URISyntaxException e) {
			
			log.error("Error while building URLConnection for resource: " + resourceIdentifier, e);
			
			throw new RuntimeException(e);
		
		}
	
	}
	
	/**
	 * Delegates reads, skip, available and mark handling to the entity stream and ties the
	 * lifetime of the response and the client to this stream's close.
	 */
	private static class HttpClientInputStream extends InputStream {
		
		private final CloseableHttpClient httpclient;
		private final CloseableHttpResponse response;
		private final InputStream proxiedInputStream;
		
		private HttpClientInputStream(CloseableHttpClient httpclient, CloseableHttpResponse response, InputStream proxiedInputStream) {
			this.httpclient = Args.requireNonNull(httpclient, "httpclient");
			this.response = Args.requireNonNull(response, "response");
			this.proxiedInputStream = Args.requireNonNull(proxiedInputStream, "proxiedInputStream");
		}

		@Override
		public int read() throws IOException {
			return proxiedInputStream.read();
		}

		@Override
		public int read(byte[] b) throws IOException {
			return proxiedInputStream.read(b);
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			return proxiedInputStream.read(b, off, len);
		}

		@Override
		public long skip(long n) throws IOException {
			return proxiedInputStream.skip(n);
		}

		@Override
		public int available() throws IOException {
			return proxiedInputStream.available();
		}

		@Override
		public void close() throws IOException {
			// The nested finally blocks make sure the response and then the client are still
			// closed even if closing an earlier resource throws.
			try {
				proxiedInputStream.close();
			} finally {
				try {
					response.close();
				} finally {
					httpclient.close();
				}
			}
		}

		@Override
		public synchronized void mark(int readlimit) {
			proxiedInputStream.mark(readlimit);
		}

		@Override
		public synchronized void reset() throws IOException {
			proxiedInputStream.reset();
		}

		@Override
		public boolean markSupported() {
			return proxiedInputStream.markSupported();
		}
		
	}

}
