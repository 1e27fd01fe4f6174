package es.aragon.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for {@code es.aragon.utils.Files} of the es.aragon library, which no registry serves:
 * path helpers over paths with '/' separators.
 */
public final class Files {

    private Files() {
    }

    /**
     * "a/b/c.txt" gives "c.txt".
     */
    public static String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * "a/b/c.txt" gives "a/b/", with its '/'; "c.txt" gives "".
     */
    public static String getFolderFromPath(String path) {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /**
     * "a/c.TXT" gives "TXT", without the dot; "" when there is none.
     */
    public static String getExtensionFromPath(String path) {
        String fileName = getFileNameFromPath(path);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * "a/b/c.txt" gives "c".
     */
    public static String getFileWithoutExtensionFromPath(String path) {
        String fileName = getFileNameFromPath(path);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * The folder with '/' separators and always one trailing '/'.
     */
    public static String normalizePath(String folder) {
        String path = folder.replace('\\', '/');
        return path.endsWith("/") ? path : path + '/';
    }

    /**
     * Joins both parts with exactly one '/'.
     */
    public static String concatenate(String first, String second) {
        String head = first.endsWith("/") ? first.substring(0, first.length() - 1) : first;
        String tail = second.startsWith("/") ? second.substring(1) : second;
        return head + '/' + tail;
    }

    /**
     * @return {@code true} when the value is an absolute http or https URL
     */
    public static boolean isValidHttpURL(String value) {
        try {
            URL url = new URL(value);
            return ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol()))
                    && !url.getHost().isEmpty();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Copies the stream into the file.
     */
    public static void writeTo(InputStream inputStream, File file) throws IOException {
        java.nio.file.Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
