/*
 * Derives a thumbnail identifier placed in the resource's folder. Without a name format, it builds
 * the name from filePrefix, the resource's name without its extension, and fileType. With a name
 * format, it fills {filename} and {extension} placeholders in that format.
 */
package org.elbetor.core.resources.store.impl;

import es.aragon.utils.Files;
import es.aragon.utils.Strings;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringSubstitutor;
import org.elbetor.core.resources.store.ResourceThumbnailIdentifierGenerator;

public class ResourceThumbnailGeneratorImpl implements ResourceThumbnailIdentifierGenerator {

    private String filePrefix;
    private String fileType;
    private String thumbnailNameFormat;


    @Override
    public String getThumbnailIdentifier(String resourceIdentifier) {
        // With filePrefix "thumb_" and fileType ".jpg", the result is the resource's folder, then
        // "thumb_", then its extension-less name, then ".jpg". An unset prefix or type is
        // concatenated as the text null.
        if (Strings.isEmpty(thumbnailNameFormat)){
            return Files.getFolderFromPath(resourceIdentifier) +
                    filePrefix + Files.getFileWithoutExtensionFromPath(resourceIdentifier)
                    + fileType;
        }else{
            // Passing "{" and "}" as delimiters replaces StringSubstitutor's default "${" form. A
            // format such as "{filename}_small.{extension}" keeps the original name and extension
            // around "_small.", and placeholders other than these two are left as written.
            Map<String,String> valuesMap = new HashMap<>();
            valuesMap.put("filename", Files.getFileWithoutExtensionFromPath(resourceIdentifier));
            valuesMap.put("extension",Files.getExtensionFromPath(resourceIdentifier));
            return Files.getFolderFromPath(resourceIdentifier)
                    +
                    new StringSubstitutor(valuesMap,"{", "}").replace(this.thumbnailNameFormat);

        }
    }

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getThumbnailNameFormat() {
        return thumbnailNameFormat;
    }

    public void setThumbnailNameFormat(String thumbnailNameFormat) {
        this.thumbnailNameFormat = thumbnailNameFormat;
    }
}
