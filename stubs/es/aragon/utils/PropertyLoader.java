package es.aragon.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for {@code es.aragon.utils.PropertyLoader} of the es.aragon library, which no registry serves:
 * loads properties files from the classpath.
 */
public final class PropertyLoader {

    private PropertyLoader() {
    }

    /**
     * Loads {@code name + ".properties"} from the classpath.
     *
     * @throws IllegalArgumentException when there is no such resource or it cannot be read
     */
    public static Properties loadProperties(String name) {
        String resource = name + ".properties";
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource)) {
            Args.require(inputStream != null, "could not load [%s] from the classpath", resource);
            Properties properties = new Properties();
            properties.load(inputStream);
            return properties;
        } catch (IOException e) {
            throw new IllegalArgumentException("could not read [" + resource + "]", e);
        }
    }

    public static String getPropertyAsString(Properties properties, String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
