package org.elbetor.core.resources.store.impl.http;

import es.aragon.utils.Args;

import java.security.GeneralSecurityException;
import java.util.Optional;
import java.util.function.Supplier;

import javax.net.ssl.SSLContext;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContextBuilder;

public class ApacheHttpClientFactory {
	
	private boolean skipHttpsHostnameVerifier = false;
	private boolean skipHttpsCertificateValidator = false;
	private boolean useSystemProperties = true;
	private int timeout = 5; // in secs
	private CookieSupplier cookieSupplier;

	public void setSSLChecks(boolean sslChecks) {
		
		if ( sslChecks ) {
			withEnabledSSLChecks();
		} else {
			withDisableSSLChecks();
		}
	}

	/**
	 * Re- set the HttpS verifications for the {@link CloseableHttpClient}
	 * 
	 */
	public ApacheHttpClientFactory withEnabledSSLChecks() {
		skipHttpsHostnameVerifier = false;
		skipHttpsCertificateValidator = false;
		return this;
	}

	/**
	 * Disable the HttpS verifications for the {@link CloseableHttpClient}
	 * 
	 */
	public ApacheHttpClientFactory withDisableSSLChecks() {
		skipHttpsHostnameVerifier = true;
		skipHttpsCertificateValidator = true;
		return this;
	}
	
	/**
	 * Set if {@link HttpClientBuilder#useSystemProperties()} is used or not.
	 * Set to {@code true} by default.
	 */
	public void setUseSystemProperties(boolean useSystemProperties) {
		this.useSystemProperties = useSystemProperties;
	}

	/**
	 * Use {@link HttpClientBuilder#useSystemProperties()}. By default this is
	 * the options.
	 */
	public ApacheHttpClientFactory withUseSystemProperties() {
		setUseSystemProperties(true);
		return this;
	}

	/**
	 * Not use {@link HttpClientBuilder#useSystemProperties()}.
	 */
	public ApacheHttpClientFactory withNotUseSystemProperties() {
		setUseSystemProperties(false);
		return this;
	}

	
	/**
	 * Set the default timeout in seconds. 
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public ApacheHttpClientFactory withDefaultTimeout(int timeout) {
		setTimeout( timeout );
		return this;
	}

	public void setCookies(CookieSupplier cookieSupplier) {
		Args.requireNonNull(cookieSupplier, "cookieSupplier");
		
		this.cookieSupplier = cookieSupplier;
	}

	public ApacheHttpClientFactory withCookies(CookieSupplier cookieSupplier) {
		setCookies( cookieSupplier );
		return this;
	}

	/**
	 * Factory Method for {@link ApacheHttpClientResourceStore}.
	 * 
	 * @return a new configured {@link CloseableHttpClient}
	 * @throws GeneralSecurityException
	 */
	public CloseableHttpClient newHttpClient() throws GeneralSecurityException {

		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
		
		if ( useSystemProperties ) {
			httpClientBuilder.useSystemProperties();
		}

		// Set Timeout in milis
		RequestConfig config = RequestConfig.custom()
							            .setConnectTimeout(timeout * 1000)
							            .setConnectionRequestTimeout(timeout * 1000)
							            .setSocketTimeout(timeout * 1000)
							            .build();
		
		
		httpClientBuilder.setDefaultRequestConfig(config);
		
		//se prepara las cookies y se añaden al store por defecto
		Optional.ofNullable(cookieSupplier)
			.map(Supplier::get) 
			.ifPresent(httpClientBuilder::setDefaultCookieStore);
			
		if (skipHttpsCertificateValidator) {
			SSLContext ctx = new SSLContextBuilder().loadTrustMaterial(null,
					TrustAllStrategy.INSTANCE).build();
			httpClientBuilder.setSSLContext(ctx);
		}
		
		if (skipHttpsHostnameVerifier) {
			httpClientBuilder.setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE);
		}

		return httpClientBuilder.build();

	}
	
	public boolean hasCookieSupplier() {
		return cookieSupplier != null;
	}
	
	

}
