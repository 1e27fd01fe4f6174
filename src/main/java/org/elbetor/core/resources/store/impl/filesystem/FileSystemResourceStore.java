/*
 * Keeps all resources under one base folder. The folder is normalized when set, and each time the
 * store asks for its root it is checked and created if missing. setBaseFolder must be called
 * before any store operation.
 */
package org.elbetor.core.resources.store.impl.filesystem;

import es.aragon.utils.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementación de {@link ResourcesStore} que almacena los recursos en el sistema de ficheros.
 */
public class FileSystemResourceStore extends AbstractFileSystemResourceStore {

    private static final Logger log = LoggerFactory.getLogger(FileSystemResourceStore.class);


    private String baseFolder;


    public void setBaseFolder(String baseFolder) {

        this.baseFolder = Files.normalizePath(baseFolder);
    }

    @Override
    protected Logger log() {
        return log;
    }

    @Override
    protected String resourcesStoreRootFolder() {

        // Because the check runs on every call, a base folder removed at run time is recreated by
        // the next operation.
        checkAndCreate(baseFolder);
        return baseFolder;
    }



    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("FileSystemResourceStore {");
        builder.append("baseFolder='").append(baseFolder).append('\'');
        builder.append('}');

        return builder.toString();
    }
}
