package es.aragon.web.wicket.resource;

import org.apache.wicket.request.resource.PackageResourceReference;
import org.apache.wicket.request.resource.ResourceReference;

/**
 * Stand-in for {@code es.aragon.web.wicket.resource.IconResourceFactory} of the es.aragon library, which no registry
 * serves: each icon is a blank placeholder image beside this class.
 */
public final class IconResourceFactory {

    public enum IconResource {
        TRASH, REMOVE
    }

    private static final IconResourceFactory INSTANCE = new IconResourceFactory();

    private IconResourceFactory() {
    }

    public static IconResourceFactory get() {
        return INSTANCE;
    }

    public ResourceReference icon(IconResource iconResource) {
        return new PackageResourceReference(IconResourceFactory.class, iconResource.name().toLowerCase() + ".png");
    }
}
