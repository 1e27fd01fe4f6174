package es.aragon.web.wicket.components;

import org.apache.wicket.ajax.markup.html.form.AjaxFallbackButton;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.request.resource.ResourceReference;

/**
 * Stand-in for {@code es.aragon.web.wicket.components.AjaxFallbackImageButton} of the es.aragon library, which no
 * registry serves: an {@link AjaxFallbackButton} shown as an image.
 */
public class AjaxFallbackImageButton extends AjaxFallbackButton {

    private ResourceReference imageResourceReference;

    public AjaxFallbackImageButton(String id) {
        super(id, null);
    }

    public void setImageResourceReference(ResourceReference imageResourceReference) {
        this.imageResourceReference = imageResourceReference;
    }

    @Override
    protected void onComponentTag(ComponentTag tag) {
        super.onComponentTag(tag);
        tag.put("type", "image");
        if (imageResourceReference != null) {
            tag.put("src", urlFor(imageResourceReference, null));
        }
    }
}
