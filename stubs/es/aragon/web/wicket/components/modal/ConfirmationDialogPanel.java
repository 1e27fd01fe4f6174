package es.aragon.web.wicket.components.modal;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.JavaScriptUtils;

/**
 * Stand-in for {@code es.aragon.web.wicket.components.modal.ConfirmationDialogPanel} of the es.aragon library, which
 * no registry serves: it asks with the browser's confirmation box instead of a modal panel. OK calls
 * {@link #onConfirm(AjaxRequestTarget)}; Cancel does nothing.
 */
public abstract class ConfirmationDialogPanel extends AbstractDefaultAjaxBehavior {

    public enum Action {
        OK_CANCEL
    }

    public abstract void onConfirm(AjaxRequestTarget target);

    public void show(AjaxRequestTarget target, IModel<String> title, IModel<String> message, Component component,
            Action action) {
        component.add(this);
        CharSequence question = JavaScriptUtils.escapeQuotes(title.getObject() + ": " + message.getObject());
        target.appendJavaScript("if (confirm('" + question + "')) {" + getCallbackScript() + "}");
    }

    @Override
    protected void respond(AjaxRequestTarget target) {
        getComponent().remove(this);
        onConfirm(target);
    }
}
