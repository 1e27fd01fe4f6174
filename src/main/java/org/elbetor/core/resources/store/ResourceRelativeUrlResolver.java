package org.elbetor.core.resources.store;

/**
 * Single-method interface, so implementations can be supplied as lambdas.
 */
public interface ResourceRelativeUrlResolver {

    /**
     * Convierte una URL relativa a absoluta.
     *
     * @param url URL relativa a convertir
     * @return Ruta absoluta a la URL
     */
    String convertRelativeToAbsolute(String url);

}
