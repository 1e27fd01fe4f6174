package org.elbetor.core.thumbnail.impl;

import java.io.IOException;
import java.io.InputStream;

import org.elbetor.core.resources.store.ResourceThumbnailIdentifierGenerator;
import org.elbetor.core.resources.store.ResourcesStore;
import org.elbetor.core.thumbnail.ThumbnailService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Acceso a las miniaturas de recursos localizados en un almacén de recursos
 * {@link ResourcesStore}.
 * 
 * Un generador {@link ResourceThumbnailIdentifierGenerator}
 * proporciona el identificador del recurso que contiene la miniatura.
 */
public class ThumbnailServiceResourceStore implements ThumbnailService {

	private static final Logger log = LoggerFactory.getLogger(ThumbnailServiceResourceStore.class);
	
	@Autowired
	private ResourcesStore resourcesStore;
	
	/**
	 * Single mapping from resource to thumbnail identifier; every operation goes through it, so
	 * exists, URI and stream all name the same stored resource.
	 */
	@Autowired
	private ResourceThumbnailIdentifierGenerator thumbnailGenerator;	
	
	
	/**
	 * Comprueba que existe la miniatura
	 */
	@Override
	public boolean existsThumbnail(String resourceIdentifier) {
		// No argument check here, unlike the decorators; the identifier goes to the generator as
		// given.
		log.debug("existsThumbnail({}) ", resourceIdentifier);
		
		String thumbnailResourceIdentifier = getThumbnailResourceIdentifier(resourceIdentifier);
		log.debug("existsThumbnail() - thumbnailResourceIdentifier: {}", thumbnailResourceIdentifier);

		boolean exists = resourcesStore.exists(thumbnailResourceIdentifier);
		log.debug("existsThumbnail() - exists: {}", exists);
		
		return exists;
	}
	
	
	/**
	 * @return
	 * 		El identificador del recurso que contiene la miniatura
	 */
	@Override
	public String getThumbnailIdentifier(String resourceIdentifier) {
		// Returns the store identifier itself; the decorators turn it into a URI of their own.
		log.debug("thumbnailName() {} ", resourceIdentifier);
		return getThumbnailResourceIdentifier(resourceIdentifier);
	}

	
	private String getThumbnailResourceIdentifier(String resourceIdentifier) {
		String thumbnailResourceIdentifier = thumbnailGenerator.getThumbnailIdentifier(resourceIdentifier);
		log.debug("resourceIdentifier: {} -> thumbnailResourceIdentifier: {}", resourceIdentifier, thumbnailResourceIdentifier);
		return thumbnailResourceIdentifier;
	}


	/**
	 * La URI del recurso que contiene la miniatura, según el almacén de recursos.
	 */
	@Override
	public String getThumbnailResourceURI(String resourceIdentifier) {
		log.debug("getThumbnailResourceURL(): {} ", resourceIdentifier);
		String thumbnailResourceIdentifier = getThumbnailResourceIdentifier(resourceIdentifier);		
		// The store decides the URI form; it is returned as a string to match the interface.
		return resourcesStore.getResourceURI(thumbnailResourceIdentifier).toString();
	}
	

	@Override
	public InputStream getThumbnailInputStream(String resourceIdentifier) throws IOException {
		log.debug("getThumbnailInputStream(): {} ", resourceIdentifier);
		String thumbnailResourceIdentifier = getThumbnailResourceIdentifier(resourceIdentifier);		
		// The caller gets an open stream and must close it.
		return resourcesStore.getResourceInputStream(thumbnailResourceIdentifier);
	}	

	
}
