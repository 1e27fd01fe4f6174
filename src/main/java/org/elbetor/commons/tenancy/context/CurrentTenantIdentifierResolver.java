package org.elbetor.commons.tenancy.context;

/**
 * Resuelve el tenant de la petición en curso. La aplicación proporciona la implementación.
 */
public interface CurrentTenantIdentifierResolver {

    /**
     * @return identificador del tenant actual, o {@code null} si no hay tenant
     */
    String resolveCurrentTenantIdentifier();
}
