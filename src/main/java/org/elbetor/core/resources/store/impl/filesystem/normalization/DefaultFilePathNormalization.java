package org.elbetor.core.resources.store.impl.filesystem.normalization;

import org.apache.commons.lang3.StringUtils;
import org.elbetor.core.resources.store.normalization.IFilePathNormalization;

/**
 * Implementación por defecto de normalización de rutas de ficheros. Por defecto
 * reemplaza los siguientes caracteres:
 * 
 * SEARCH_CHARS = "áéíóúýäëïöüÿâêîôûàèìòùñ"; REPLACE_CHARS =
 * "aeiouyaeiouyaeiouaeioun";
 * 
 * Se puede modificar el comportamiento, implementando las interfaces que
 * corresponda.
 * 
 * @see IFilePathNormalization
 * 
 */
public class DefaultFilePathNormalization implements IFilePathNormalization {

	/**
	 * Both strings must keep the same length, because each character maps to the one at the same
	 * position. With StringUtils.replaceChars, a search character without a partner is deleted
	 * instead.
	 */
	private final static String SEARCH_CHARS = "áéíóúýäëïöüÿâêîôûàèìòùñ";
	private final static String REPLACE_CHARS = "aeiouyaeiouyaeiouaeioun";

	/**
	 * Devuelve la ruta normalizada
	 * 
	 * @param filePath
	 *            Ruta a normalizar.
	 * @return Path normalizado.
	 */
	public String normalize(String filePath) {

		// 1 - Pasa a minúsculas
		filePath = filePath.toLowerCase();

		// 2 - Reemplaza los caracteres necesarios por su equivalente sin
		// diacríticos
		filePath = StringUtils.replaceChars(filePath, SEARCH_CHARS, REPLACE_CHARS);

		// 3 - El resto de caracteres no válidos los sustituye por '_'.
		StringBuilder sb = new StringBuilder();

		// The loop goes by code point, so a character outside the BMP becomes one '_' rather than
		// two.
		int len = filePath.codePointCount(0, filePath.length());

		for (int idx = 0; idx < len; idx++) {

			int c = filePath.codePointAt(filePath.offsetByCodePoints(0, idx));

			// Keeps only lowercase letters, digits and dots. Spaces and '/' also become '_', so a
			// path turns into a single name: 'Mi Foto/Año.JPG' gives 'mi_foto_ano.jpg'.
			if (Character.isLowerCase(c) || Character.isDigit(c) || (c == '.')) {
				sb.append(new String(new int[] { c }, 0, 1));
			} else {
				// Ese carácter se sustituye por _
				sb.append('_');
			}
		}

		filePath = sb.toString();

		return filePath;
	}

}
