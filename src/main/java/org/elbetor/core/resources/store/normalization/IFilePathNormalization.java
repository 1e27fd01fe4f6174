package org.elbetor.core.resources.store.normalization;

/**
 * Normaliza la ruta de un fichero eliminando caracteres no aceptados por el Sistema de Archivos.
 */
public interface IFilePathNormalization {


    /**
     * Limpia una ruta de un fichero adecuandolo para su uso en ficheros.
     *
     * @param resourceIdentifier Id del recurso a procesar
     * @return Ruta sin caracteres que violen el Nombrado de Ficheros
     */
    String normalize(String resourceIdentifier);
}
