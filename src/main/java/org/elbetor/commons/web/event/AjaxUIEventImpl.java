package org.elbetor.commons.web.event;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * Event payload of a user interface change made in an AJAX request; it carries the request target.
 */
public class AjaxUIEventImpl {

    /**
     * Bound to the AJAX request that raised the event, so it should not be kept after that request
     * ends.
     */
    private final AjaxRequestTarget target;

    public AjaxUIEventImpl(final AjaxRequestTarget target) {
        this.target = target;
    }

    public AjaxRequestTarget getTarget() {
        return target;
    }
}
