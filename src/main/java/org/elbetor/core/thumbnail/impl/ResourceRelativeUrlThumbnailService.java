package org.elbetor.core.thumbnail.impl;

import es.aragon.utils.Args;

import org.elbetor.core.resources.store.ResourceRelativeUrlResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servicio de miniaturas que convierte el identificador de la miniatura
 * en una URI absoluta mediante un {@link ResourceRelativeUrlResolver}.
 */
public class ResourceRelativeUrlThumbnailService extends WrappedThumbnailService {
	
	private static final Logger log = LoggerFactory.getLogger(ResourceRelativeUrlThumbnailService.class);
	
	/**
	 * Needs Spring injection; outside a container this field stays null.
	 */
	@Autowired
	private ResourceRelativeUrlResolver relativeUrlToContextRoot;

	
	/**
	 * @param resourceIdentifier
	 * 		identificador del recurso
	 * 
	 * @return
	 * 		la URI absoluta de la miniatura
	 */
	@Override
	public String getThumbnailResourceURI(String resourceIdentifier) {
		// Rejected here, before the wrapped service or the resolver sees the identifier.
		Args.requireNotEmpty(resourceIdentifier, "resourceIdentifier");
		log.debug("getThumbnailResourceURI() {} ", resourceIdentifier);
		
		// The wrapped service supplies only the name; its own URI is not used, and the resolver
		// makes the name absolute.
		String thumbnailName = proxiedThumbnailService.getThumbnailIdentifier(resourceIdentifier);
		log.debug("thumbnailName() {} ", thumbnailName);
		
		String thumbnailResourceURI = relativeUrlToContextRoot.convertRelativeToAbsolute(thumbnailName);
		log.debug("thumbnailResourceURI() {} ", thumbnailResourceURI);
		
		return thumbnailResourceURI;
	}
	
}
