package org.elbetor.core.runtime;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaPropertyScope;

public class ResourceStoreProperty {

    /**
     * Holder of constants only; it is never instantiated.
     */
    private ResourceStoreProperty() {
    }

    /**
     * Full path al directorio donde guardar los archivos del ResourceStore.
     */
    public static final NubaProperty<String> RESOURCE_STORE_EXCHANGE_PATH = new NubaProperty.Builder<String>(
            "export.items.pathname").scope(NubaPropertyScope.CLUSTER_NODE).defaultValue("/tmp/nuba").build();

    /**
     * Expresion regular para filtrar los nombres de los archivos en el
     * ResourceStore.
     */
    public static final NubaProperty<String> RESOURCE_STORE_REGEX_FILE_FILTER = new NubaProperty.Builder<String>(
            "export.items.regexfilefilter")
            .defaultValue(".*\\.((csv)|(csv\\.gz)|(ods)|(xls)|(xlsx))").build();
}
