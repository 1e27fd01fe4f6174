package es.aragon.web.wicket.components;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.AbstractAjaxBehavior;
import org.apache.wicket.request.handler.resource.ResourceStreamRequestHandler;
import org.apache.wicket.request.resource.ContentDisposition;
import org.apache.wicket.util.resource.IResourceStream;

/**
 * Stand-in for {@code es.aragon.web.wicket.components.AJAXDownload} of the es.aragon library, which no registry
 * serves: a behavior that starts a download from an AJAX request.
 */
public abstract class AJAXDownload extends AbstractAjaxBehavior {

    /**
     * Makes the browser request this behavior, which answers with the download.
     */
    public void initiate(AjaxRequestTarget target) {
        target.appendJavaScript("window.location.href='" + getCallbackUrl() + "';");
    }

    @Override
    public void onRequest() {
        ResourceStreamRequestHandler handler = new ResourceStreamRequestHandler(getResourceStream(), getFileName());
        handler.setContentDisposition(ContentDisposition.ATTACHMENT);
        getComponent().getRequestCycle().scheduleRequestHandlerAfterCurrent(handler);
    }

    protected abstract IResourceStream getResourceStream();

    protected abstract String getFileName();
}
