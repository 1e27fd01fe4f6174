/*
 * Base for decorators of a ThumbnailService: each of the four operations is forwarded unchanged to
 * the delegate set by setThumbnailServiceImpl, so subclasses override only what they change. The
 * setter must be called before any operation, since the delegate starts null.
 */
package org.elbetor.core.thumbnail.impl;

import java.io.IOException;
import java.io.InputStream;

import org.elbetor.core.thumbnail.ThumbnailService;

/**
 * Implementación por defecto de un decorador {@link ThumbnailService}
 * que delega cada operación a otro servicio.
 */
abstract class WrappedThumbnailService implements ThumbnailService {
	
	/**
	 * Protected so that subclasses can ask the delegate for the thumbnail identifier directly.
	 */
	protected ThumbnailService proxiedThumbnailService;
	
	@Override
	public String getThumbnailResourceURI(String resourceIdentifier) {
		return proxiedThumbnailService.getThumbnailResourceURI(resourceIdentifier);
	}

	@Override
	public InputStream getThumbnailInputStream(String resourceIdentifier) throws IOException {
		return proxiedThumbnailService.getThumbnailInputStream(resourceIdentifier);
	}	
	
	@Override
	public boolean existsThumbnail(String resourceIdentifier) {
		return proxiedThumbnailService.existsThumbnail(resourceIdentifier);
	}
	
	@Override
	public String getThumbnailIdentifier(String resourceIdentifier) {
		return proxiedThumbnailService.getThumbnailIdentifier(resourceIdentifier);
	}
	
	public void setThumbnailServiceImpl(ThumbnailService thumbnailServiceImpl) {
		this.proxiedThumbnailService = thumbnailServiceImpl; 
	}
	

}
