package org.elbetor.core.resources.store.unique;

import java.io.IOException;

/**
 * Genera una ruta de un fichero única para el Sistema de Archivos.
 */
public interface IUniqueFilePathGenerator {

    /**
     * Genera un nombre único de fichero para el Sistema de Archivos a partir de una ruta.
     *
     * @param resourceIdentifier Id del recurso a procesar
     * @param userKeyFilename    Identificador utilizado como key donde la ruta debe de almacenarse
     * @return Ruta única sin caracteres que violen el Nombrado de Ficheros
     */
    String getUniquePath(String resourceIdentifier, String userKeyFilename) throws IOException;
}
