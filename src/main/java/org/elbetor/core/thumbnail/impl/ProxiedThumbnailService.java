package org.elbetor.core.thumbnail.impl;

import es.aragon.utils.Args;
import es.aragon.utils.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decorador de un servicio de miniaturas que construye la URI de la miniatura
 * a partir de la URL donde se publican las miniaturas.
 */
public class ProxiedThumbnailService extends WrappedThumbnailService {
	
	private static final Logger log = LoggerFactory.getLogger(ProxiedThumbnailService.class);
	
	/**
	 * Base prefixed to every thumbnail identifier; set it before the first request.
	 */
	private String thumbnailsURL;
	
	
	@Override
	public String getThumbnailResourceURI(String resourceIdentifier) {
		Args.requireNotEmpty(resourceIdentifier, "resourceIdentifier");
		log.debug("getThumbnailResourceURI() {} ", resourceIdentifier);

		// Uses the wrapped service's identifier, not its URI, so any URI that service would build
		// is ignored.
		String thumbnailName = proxiedThumbnailService.getThumbnailIdentifier(resourceIdentifier);
		log.debug("thumbnailName() {} ", thumbnailName);
		
		String thumbnailResourceURI = Files.concatenate(thumbnailsURL, thumbnailName);
		log.debug("thumbnailResourceURI() {} ", thumbnailResourceURI);
		
		return thumbnailResourceURI;
	}

	
	public void setThumbnailsURL(String thumbnailsURL) { this.thumbnailsURL = thumbnailsURL; }

}
