/*
 * A panel showing an item's name as a download link. The panel's model is passed to a
 * ResourceStoreItemDownloadLink, and the store is forwarded from this panel's abstract
 * getResourcesStore. The link's render-time checks therefore also require a non-null model and
 * item.
 */
package org.elbetor.core.resources.store.web;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;

/**
 * Panel to download a {@link ResourceStoreItem}.
 *
 */
public abstract class ResourceStoreItemDownloadPanel extends Panel {

    /**
     *
     * @param id
     */
    public ResourceStoreItemDownloadPanel(final String id) {
        super(id);
    }

    /**
     * @param id
     * @param model
     */
    public ResourceStoreItemDownloadPanel(final String id, final IModel<ResourceStoreItem> model) {
        super(id, model);
    }

    /**
     *
     * @see org.apache.wicket.Component#onInitialize()
     */
    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The link and its label share the panel model, and the label reads the item's "name"
        // property.
        add(new ResourceStoreItemDownloadLink("downloadActionLink", getModel()) {
            @Override
            protected ResourcesStore getResourcesStore() {
                return ResourceStoreItemDownloadPanel.this.getResourcesStore();
            }
        }.add(new Label("downloadActionLabel", new PropertyModel<String>(getModel(), "name"))));
    }

    /**
     * This cast is unchecked; it holds only while the panel's default model really wraps a
     * ResourceStoreItem.
     */
    private IModel<ResourceStoreItem> getModel() {
        return (IModel<ResourceStoreItem>) getDefaultModel();
    }

    /**
     * Must return the real {@link ResourcesStore} which manage the resources
     *
     * @return
     */
    protected abstract ResourcesStore getResourcesStore();
}
