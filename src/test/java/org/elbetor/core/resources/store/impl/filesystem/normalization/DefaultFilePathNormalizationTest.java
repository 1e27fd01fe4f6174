/*
 * Checks file name normalization. Letters are lower-cased and diacritics dropped, so Ñ becomes n.
 * Spaces, parentheses and other characters each become one underscore, so a space followed by (
 * gives two.
 */
package org.elbetor.core.resources.store.impl.filesystem.normalization;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefaultFilePathNormalizationTest {

    @Test
    public void lowerCasesDropsDiacriticsAndReplacesOtherCharacters() {
        assertEquals("informe_de_ano_2024__n_.pdf",
                new DefaultFilePathNormalization().normalize("Informe de Año 2024 (Ñ).PDF"));
        // a character outside the BMP is one character, not two
        assertEquals("foto__grande.jpg", new DefaultFilePathNormalization().normalize("foto\uD83D\uDE00 grande.jpg"));
    }
}
