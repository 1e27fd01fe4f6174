/*
 * Gives each tenant its own root: the base folder joined with the current tenant identifier,
 * looked up on every call and created on first use. When no tenant is resolved, the base folder
 * itself is the root. The same identifier thus names different files for different tenants.
 */
package org.elbetor.core.resources.store.impl.filesystem;

import es.aragon.utils.Files;

import java.util.Optional;

import org.elbetor.commons.tenancy.context.CurrentTenantIdentifierResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementación de {@link ResourcesStore} que almacena los recursos en el sistema de ficheros
 * teniendo en cuenta que tiene que separarse por el concepto de multitenancy.
 *
 */
public class FileSystemTenantResourceStore extends AbstractFileSystemResourceStore {

    private static final Logger log = LoggerFactory.getLogger(FileSystemTenantResourceStore.class);

    /**
     * Injected by Spring and used on every operation, so the store cannot work before injection.
     */
    @Autowired
    private CurrentTenantIdentifierResolver tenantResolver;

    private String baseFolder;


    @Override
    protected String resourcesStoreRootFolder() {

        // With base '/data', tenant 't1' gives '/data/t1' after normalizing, while a null tenant
        // gives '/data'.
        String resourcesRootFolder = Optional.ofNullable(tenantResolver.resolveCurrentTenantIdentifier())
                .map(tenantId -> Files.concatenate(baseFolder, tenantId))
                .map(Files::normalizePath)
                .orElse(baseFolder);

        checkAndCreate(resourcesRootFolder);

        return resourcesRootFolder;
    }


    public void setBaseFolder(String baseFolder) {
        this.baseFolder = Files.normalizePath(baseFolder);
    }


    @Override
    protected Logger log() {
        return log;
    }


    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("FileSystemTenantResourceStore {");
        builder.append("baseFolder='").append(baseFolder).append('\'');
        builder.append('}');

        return builder.toString();
    }
}
