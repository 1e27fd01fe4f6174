/*
 * An Ajax link that starts a browser download of a stored item. An Ajax click calls initiate on an
 * AJAXDownload behavior. That behavior asks for a stream, which is a new
 * ResourceIdentifierWicketStream reading the current item's identifier from the subclass's store,
 * and for a file name, which is the item's name. As with the delete link, rendering fails on a
 * null model or model object, and a non-Ajax click does nothing.
 */
package org.elbetor.core.resources.store.web;

import es.aragon.web.wicket.components.AJAXDownload;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxFallbackLink;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.apache.wicket.util.resource.IResourceStream;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;

/**
 * {@link AjaxFallbackLink} to download a {@link ResourceStoreItem}
 * <p>
 *
 */
public abstract class ResourceStoreItemDownloadLink extends AjaxFallbackLink<ResourceStoreItem> {

    public static final String DOWNLOAD_ACTION_LABEL = "download.label";

    /**
     * Kept in a field so onClick can start the download. It is assigned in init, so both
     * constructors set it.
     */
    private AJAXDownload fileDownload;

    /**
     *
     * @param id
     */
    public ResourceStoreItemDownloadLink(final String id) {
        super(id);
        init();
    }

    /**
     *
     * @param id
     * @param rowModel
     */
    public ResourceStoreItemDownloadLink(final String id, final IModel<ResourceStoreItem> rowModel) {
        super(id, rowModel);
        init();
    }

    private void init() {
        add(new AttributeModifier("showtooltip", true, Model.of("true")));
        add(new AttributeModifier("title", true, new ResourceModel(DOWNLOAD_ACTION_LABEL)));

        add(fileDownload = new AJAXDownload() {
            @Override
            protected IResourceStream getResourceStream() {
                // A new stream is built on each call, because ResourceIdentifierWicketStream
                // throws if it is opened again before being closed.
                return new ResourceIdentifierWicketStream(ResourceStoreItemDownloadLink.this.getModel()) {
                    @Override
                    protected ResourcesStore getResourcesStore() {
                        return ResourceStoreItemDownloadLink.this.getResourcesStore();
                    }
                };
            }

            @Override
            protected String getFileName() {
                // The download's file name comes from the item's name, read from the model at
                // download time.
                return ResourceStoreItemDownloadLink.this.getModel().getObject().getName();
            }
        });
    }

    /**
     *
     * @see org.apache.wicket.Component#onBeforeRender()
     */
    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();
        if (getModel() == null) {
            throw new WicketRuntimeException("This component must be used with a not null model");
        }
        if (getModel().getObject() == null) {
            throw new WicketRuntimeException("This component must be used with a not null model object");
        }
    }

    /**
     * @param target
     *            the target which can be used to update components via ajax
     * @see AjaxFallbackLink#onClick(AjaxRequestTarget)
     */
    @Override
    public void onClick(final AjaxRequestTarget target) {
        // Without an Ajax target the download cannot be initiated, so fallback requests are
        // ignored.
        if (null != target) {
            fileDownload.initiate(target);
        }
    }

    /**
     * Must return the real {@link ResourcesStore} which manage the resources
     *
     * @return
     */
    protected abstract ResourcesStore getResourcesStore();

}
