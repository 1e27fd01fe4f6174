/*
 * An Ajax link that deletes a stored item once the user confirms. An Ajax click opens a
 * confirmation dialog titled with the localized delete label and showing the item's name. On
 * confirm, it removes the item's identifier from the store returned by the subclass's
 * getResourcesStore, then calls the onAfterDelete hook. Rendering fails if the model or its object
 * is null, and a click without an Ajax target does nothing.
 */
package org.elbetor.core.resources.store.web;

import es.aragon.web.wicket.components.modal.ConfirmationDialogPanel;

import java.io.IOException;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.AjaxFallbackLink;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.ResourceModel;
import org.elbetor.core.resources.store.ResourceStoreItem;
import org.elbetor.core.resources.store.ResourcesStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link AjaxFallbackLink} to remove a {@link ResourceStoreItem}
 * <p>
 *
 */
public abstract class ResourceStoreItemDeleteLink extends AjaxFallbackLink<ResourceStoreItem> {

    private static final Logger log = LoggerFactory.getLogger(ResourceStoreItemDeleteLink.class);

    /**
     * Localization key used for both the link's title tooltip and the confirmation dialog's title.
     */
    public static final String DELETE_ACTION_LABEL = "delete.label";

    /**
     *
     * @param id
     */
    public ResourceStoreItemDeleteLink(final String id) {
        super(id);
        init();
    }

    /**
     *
     * @param id
     * @param rowModel
     */
    public ResourceStoreItemDeleteLink(final String id, final IModel<ResourceStoreItem> rowModel) {
        super(id, rowModel);
        init();
    }

    private void init() {
        // The title attribute is set from the localized key, and the true flag adds it even when
        // the markup has no title attribute.
        add(new AttributeModifier("title", true, new ResourceModel(DELETE_ACTION_LABEL)));
    }

    /**
     *
     * @see org.apache.wicket.Component#onBeforeRender()
     */
    @Override
    protected void onBeforeRender() {
        super.onBeforeRender();
        // Checked on every render so a missing item fails here, because onClick and onConfirm
        // dereference the model object without guards.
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
        // A null target means a non-Ajax fallback request, and the dialog needs Ajax, so such a
        // click has no effect.
        if (null != target) {
            final ConfirmationDialogPanel confirmationDialogPanel = new ConfirmationDialogPanel() {
                @Override
                public void onConfirm(final AjaxRequestTarget target) {

                    // The identifier is read when the user confirms, not when the link is clicked,
                    // so it reflects the model object at that moment.
                    final String resourceId = ResourceStoreItemDeleteLink.this.getModel().getObject().getIdentifier();
                    try {
                        ResourceStoreItemDeleteLink.this.getResourcesStore().remove(resourceId);
                        // The hook runs only after a successful remove. An IOException skips it,
                        // is logged, and is rethrown unchecked to fail the request.
                        ResourceStoreItemDeleteLink.this.onAfterDelete(target);
                    } catch (final IOException e) {
                        log.error("Couldn't remove resourceId: " + resourceId, e);
                        throw new WicketRuntimeException(e);
                    }
                }
            };

            final IModel<String> title = Model.of(getString(DELETE_ACTION_LABEL));
            // The dialog message is the item's display name, not its store identifier.
            final IModel<String> message = Model.of(getModel().getObject().getName());
            confirmationDialogPanel.show(target, title, message, this, ConfirmationDialogPanel.Action.OK_CANCEL);
        }
    }

    /**
     *
     * Called after the user has confirmed the delete operation
     *
     * @param target
     */
    protected void onAfterDelete(final AjaxRequestTarget target) {
        // no-op
    }

    /**
     * Must return the real {@link ResourcesStore} which manage the resources
     *
     * @return
     */
    protected abstract ResourcesStore getResourcesStore();

}
