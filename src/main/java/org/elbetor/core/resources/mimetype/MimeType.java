/*
 * Pairs each supported media type with its type/subtype string and a group of lowercase file
 * extensions, and looks them up in both directions. Lookup by string scans the constants. Lookup
 * by extension and the reverse query both read one static map, which is filled once when the class
 * initializes and holds each extension as a key with its type as the value.
 */
package org.elbetor.core.resources.mimetype;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public enum MimeType
{
    APPLICATION_MSWORD("application/msword"),
    APPLICATION_OCTET_STREAM("application/octet-stream"),
    APPLICATION_VND_OASIS_OPENDOCUMENT_PRESENTATION("application/vnd.oasis.opendocument.presentation"),
    APPLICATION_VND_OASIS_OPENDOCUMENT_SPREADSHEET("application/vnd.oasis.opendocument.spreadsheet"),
    APPLICATION_VND_OASIS_OPENDOCUMENT_TEXT("application/vnd.oasis.opendocument.text"),
    APPLICATION_VND_MS_EXCEL("application/vnd.ms-excel"),
    APPLICATION_VND_MS_POWERPOINT("application/vnd.ms-powerpoint"),
    APPLICATION_VND_OPENXMLFORMATS_OFFICEDOCUMENT_PRESENTATIONML_PRESENTATION("application/vnd.openxmlformats-officedocument.presentationml.presentation"),
    APPLICATION_VND_OPENXMLFORMATS_OFFICEDOCUMENT_SPREADSHEETML_SHEET("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    APPLICATION_VND_OPENXMLFORMATS_OFFICEDOCUMENT_WORDPROCESSINGML_DOCUMENT("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
    APPLICATION_PDF("application/pdf"),
    AUDIO_MPEG("audio/mpeg"),
    AUDIO_OGG("audio/ogg"),
    AUDIO_X_WAV("audio/x-wav"),
    IMAGE_GIF("image/gif"),
    IMAGE_JPEG("image/jpeg"),
    IMAGE_PNG("image/png"),
    IMAGE_TIFF("image/tiff"),
    IMAGE_VND_DJVU("image/vnd.djvu"),
    TEXT_PLAIN("text/plain"),
    TEXT_HTML("text/html"),
    VIDEO_MP4("video/mp4"),
    VIDEO_MPEG("video/mpeg"),
    VIDEO_X_MSVIDEO("video/x-msvideo");

    /**
     * The exact string that getKey and toString return, and that getMimeTypeByKey compares
     * against.
     */
    private final String key;

    MimeType(String key) { this.key = key; }

    public String getKey() {
        return key;
    }

    @Override public String toString() {
        return key;
    }

    /**
     * Linear scan over all constants with a case-sensitive equals. An unknown string or a null key
     * matches nothing and yields null. For example, "IMAGE/PNG" finds nothing, while "image/png"
     * returns IMAGE_PNG.
     */
    public static MimeType getMimeTypeByKey(String key)
    {
        for (MimeType mimeType : values())
        {
            if (mimeType.key.equals(key)) return mimeType;
        }
        return null;
    }

    /**
     * Must stay declared above the static block. Static initializers run in textual order, so if
     * this field were moved below the block, the map would still be null while the block registers
     * extensions.
     */
    private static final Map<String,MimeType> mimeTypeMapByExtension = new HashMap<>();

    static {
        // Extensions are written without a leading dot and in lowercase, because lookups lowercase
        // their input but never strip a dot.
        registerFileExtensions(MimeType.APPLICATION_MSWORD, "doc dot");
        registerFileExtensions(MimeType.APPLICATION_VND_OASIS_OPENDOCUMENT_PRESENTATION, "odp");
        registerFileExtensions(MimeType.APPLICATION_VND_OASIS_OPENDOCUMENT_SPREADSHEET, "ods");
        registerFileExtensions(MimeType.APPLICATION_VND_OASIS_OPENDOCUMENT_TEXT, "odt");
        registerFileExtensions(MimeType.APPLICATION_VND_MS_EXCEL, "xls xlb xlt");
        registerFileExtensions(MimeType.APPLICATION_VND_MS_POWERPOINT, "ppt");
        registerFileExtensions(MimeType.APPLICATION_VND_OPENXMLFORMATS_OFFICEDOCUMENT_PRESENTATIONML_PRESENTATION, "pptx");
        registerFileExtensions(MimeType.APPLICATION_VND_OPENXMLFORMATS_OFFICEDOCUMENT_SPREADSHEETML_SHEET, "xlsx");
        registerFileExtensions(MimeType.APPLICATION_VND_OPENXMLFORMATS_OFFICEDOCUMENT_WORDPROCESSINGML_DOCUMENT, "docx");
        registerFileExtensions(MimeType.APPLICATION_PDF, "pdf");
        registerFileExtensions(MimeType.APPLICATION_OCTET_STREAM, "bin");
        registerFileExtensions(MimeType.AUDIO_MPEG, "mpga mpega mp2 mp3 m4a");
        registerFileExtensions(MimeType.AUDIO_OGG, "oga ogg spx");
        registerFileExtensions(MimeType.AUDIO_X_WAV, "wav");
        registerFileExtensions(MimeType.IMAGE_GIF, "gif");
        registerFileExtensions(MimeType.IMAGE_JPEG, "jpeg jpg jpe");
        registerFileExtensions(MimeType.IMAGE_TIFF, "tiff tif");
        registerFileExtensions(MimeType.IMAGE_PNG, "png");
        registerFileExtensions(MimeType.TEXT_PLAIN, "asc txt text pot brf");
        registerFileExtensions(MimeType.TEXT_HTML, "html htm shtml");
        registerFileExtensions(MimeType.IMAGE_VND_DJVU, "djvu djv");
        registerFileExtensions(MimeType.VIDEO_MP4, "mp4");
        registerFileExtensions(MimeType.VIDEO_MPEG, "mpeg mpg mpe");
        registerFileExtensions(MimeType.VIDEO_X_MSVIDEO, "avi");
    }

    /**
     * Splits on single spaces and maps each piece to the type. If an extension were registered
     * twice, the later put would replace the earlier type.
     */
    private static void registerFileExtensions(MimeType mimeType, String extensions)
    {
        String[] fileExtensions = extensions.split(" ");
        for (String fileExtension : fileExtensions) mimeTypeMapByExtension.put(fileExtension, mimeType);
    }

    public static MimeType getMimeTypeByFileExtension(String fileExtension)
    {
        // Lowercases before lookup, so "JPG" finds IMAGE_JPEG, while ".jpg" or an unregistered
        // extension returns null. A null argument throws NullPointerException.
        return mimeTypeMapByExtension.get(fileExtension.toLowerCase());
    }

    public static Collection<String> getExtensionsByMimeType(MimeType...mimeTypes)
    {
        // The arguments are copied into a set for constant-time membership checks. With no
        // arguments, the result is an empty list.
        Set<MimeType> searchedMimeTypes = new HashSet<>(Arrays.asList(mimeTypes));
        // Keeps the extensions whose value is one of the requested types. The order follows
        // HashMap iteration, so it is unspecified: IMAGE_JPEG yields jpeg, jpg and jpe in no fixed
        // order.
        return mimeTypeMapByExtension.entrySet().stream()
                .filter(e -> searchedMimeTypes.contains(e.getValue()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }
}
