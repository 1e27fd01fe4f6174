package org.elbetor.core.resources.store.web;

import es.aragon.utils.Args;

import java.io.IOException;
import java.io.InputStream;

import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.resource.AbstractResourceStream;
import org.apache.wicket.util.resource.ResourceStreamNotFoundException;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;

/**
 * Implementation of a Wicket {@link AbstractResourceStream} from a resource identifier managed by a concrete
 * {@link ResourcesStore}.
 * <p>
 * Your resource implementation must provide the real {@link ResourcesStore} used by overriding and implementing the
 * {@link #getResourcesStore()} method.
 *
 */
abstract class ResourceIdentifierWicketStream extends AbstractResourceStream {

    private final String resourceIdentifier;

    /**
     * Not serialized with the page. While non-null, a stream has been handed out and not yet
     * closed.
     */
    private transient InputStream resourceInputStream;

    /**
     *
     * @param model
     *            {@link ResourceStoreItem#getIdentifier()} resource will be used
     */
    ResourceIdentifierWicketStream(final IModel<ResourceStoreItem> model) {
        // The item is read from the model once, here, so the identifier stays fixed even if the
        // model later points elsewhere. A null model object is rejected by the next constructor.
        this(Args.requireNonNull(model, "model").getObject());

    }

    /**
     *
     * @param resourceStoreItem
     *            {@link ResourceStoreItem#getIdentifier()} resource will be used
     */
    ResourceIdentifierWicketStream(final ResourceStoreItem resourceStoreItem) {
        this(Args.requireNonNull(resourceStoreItem, "resourceStoreItem").getIdentifier());

    }

    /**
     *
     * @param resourceIdentifier
     *            the identifier of the resouce to provide as a resource stream
     */
    ResourceIdentifierWicketStream(final String resourceIdentifier) {
        super();
        this.resourceIdentifier = Args.requireNonNull(resourceIdentifier, "resourceIdentifier");
    }

    /**
     *
     * @see org.apache.wicket.util.resource.IResourceStream#getInputStream()
     */
    @Override
    public InputStream getInputStream() throws ResourceStreamNotFoundException {
        try {

            // An instance hands out one stream at a time. A second call before close() fails
            // instead of replacing and losing the first stream.
            if (resourceInputStream != null) {
                throw new WicketRuntimeException("Reused instance without closing previous InputStream");
            }
            resourceInputStream = getResourcesStore().getResourceInputStream(resourceIdentifier);
        } catch (final IOException e) {
            // The store's IOException is reported as not found, with the identifier in the
            // message.
            throw new ResourceStreamNotFoundException("resourceIdentifier: " + resourceIdentifier, e);
        }

        return resourceInputStream;
    }

    /**
     * Must return the real {@link ResourcesStore} which manage the resources
     *
     * @return
     */
    protected abstract ResourcesStore getResourcesStore();

    /**
     *
     * @see org.apache.wicket.util.resource.AbstractResourceStream#close()
     */
    @Override
    public void close() throws IOException {
        // Clearing the field lets getInputStream be called again. A second close does nothing. If
        // close() throws, the field stays set and the next getInputStream fails.
        if (resourceInputStream != null) {
            resourceInputStream.close();
            resourceInputStream = null;
        }
    }
}
