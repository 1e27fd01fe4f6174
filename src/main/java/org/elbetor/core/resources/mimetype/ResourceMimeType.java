package org.elbetor.core.resources.mimetype;

/**
 * Obtiene el <b>mimetype</b> de un recurso.
 * <p/>
 * En general un recurso se suele asociar con un fichero, pero no tiene porqué.
 */
public interface ResourceMimeType {

    /**
     * Obtiene el mimetype de un recurso.
     *
     * @param resourcePath Recurso del cual se quiere obtener el mimetype
     * @return mimetype del recurso
     */
    MimeType getMimeType(String resourcePath);
}
