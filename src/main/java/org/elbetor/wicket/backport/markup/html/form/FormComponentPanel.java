package org.elbetor.wicket.backport.markup.html.form;

import org.apache.wicket.event.Broadcast;
import org.apache.wicket.model.IModel;

/**
 * Wicket's {@link org.apache.wicket.markup.html.form.FormComponentPanel} plus a {@link #send(Object)} that broadcasts
 * an event to the whole page.
 */
public abstract class FormComponentPanel<T> extends org.apache.wicket.markup.html.form.FormComponentPanel<T> {

    public FormComponentPanel(final String id) {
        super(id);
    }

    public FormComponentPanel(final String id, final IModel<T> model) {
        super(id, model);
    }

    /**
     * Broadcasts the payload to every component of the page, breadth first.
     */
    protected <P> void send(final P payload) {
        // Starts from the page root, so components anywhere on the page can receive the payload,
        // not only parents or children of the sender. The panel must be attached to a page.
        send(getPage(), Broadcast.BREADTH, payload);
    }
}
