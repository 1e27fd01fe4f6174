package org.elbetor.core.resources.store.impl.filesystem;

import java.io.IOException;

/**
 * Permite obtener notificación sobre el servicio {@link ResourcesStore} cuando implementación es la
 * de {@link FileSystemResourceStore}. Nos proporciona cierta capacidad de orquestación de eventos
 * en diferentes aspectos de la gestión de recursos, como por ejemplo para crear las miniaturas de
 * las imágenes.
 */
public interface FileSystemResourceStoreListener {


    /**
     * Se invoca posterior al almacenamiento del recurso.
     *
     * @param name
     * @param path El path completo.
     */
    void onAfterStore(String name, String path) throws IOException;


    /**
     * Se invoca cuando se ha eliminado un recurso.
     * @param path El path completo.
     *
     */
    void onAfterRemove(String path) throws IOException;
}
