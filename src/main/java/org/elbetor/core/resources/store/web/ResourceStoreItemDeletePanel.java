package org.elbetor.core.resources.store.web;

import es.aragon.web.wicket.resource.IconResourceFactory;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.image.Image;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;

/**
 * Panel to delete a {@link ResourceStoreItem}.
 *
 */
public abstract class ResourceStoreItemDeletePanel extends Panel {

    /**
     *
     * @param id
     */
    public ResourceStoreItemDeletePanel(final String id) {
        super(id);
    }

    /**
     * @param id
     * @param model
     */
    public ResourceStoreItemDeletePanel(final String id, final IModel<ResourceStoreItem> model) {
        super(id, model);
    }

    /**
     *
     * @see org.apache.wicket.Component#onInitialize()
     */
    @Override
    protected void onInitialize() {
        super.onInitialize();

        // The link shares this panel's model. The store and the after-delete hook are forwarded
        // here, so subclasses override only the panel.
        add(new ResourceStoreItemDeleteLink("deleteActionLink", getModel()) {

            @Override
            protected ResourcesStore getResourcesStore() {
                return ResourceStoreItemDeletePanel.this.getResourcesStore();
            }

            @Override
            protected void onAfterDelete(final AjaxRequestTarget target) {
                ResourceStoreItemDeletePanel.this.onAfterDelete(target);
            }
        }.add(new Image("trashIcon", IconResourceFactory.get().icon(IconResourceFactory.IconResource.TRASH))));
    }

    private IModel<ResourceStoreItem> getModel() {
        // Unchecked cast that assumes the default model holds a ResourceStoreItem. With the
        // id-only constructor it may be null.
        return (IModel<ResourceStoreItem>) getDefaultModel();
    }

    /**
     * Override this hook (no-op) to add custom logic on this point
     *
     * @param target
     */
    protected void onAfterDelete(final AjaxRequestTarget target) {

    }

    /**
     * Must return the real {@link ResourcesStore} which manage the resources
     *
     * @return
     */
    protected abstract ResourcesStore getResourcesStore();
}
