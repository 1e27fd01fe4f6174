/*
 * Picks a thumbnail identifier by finding a map key that is a prefix of the resource identifier
 * and returning that key's value. If no key matches, it returns null.
 */
package org.elbetor.core.resources.store.impl;

import java.util.Map;

import org.elbetor.core.resources.store.ResourceThumbnailIdentifierGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrefixedResourceThumbnailIdentifierGeneratorImpl implements ResourceThumbnailIdentifierGenerator {


    private final static Logger log = LoggerFactory.getLogger(PrefixedResourceThumbnailIdentifierGeneratorImpl.class);

    /**
     * Must be set through setMap before getThumbnailIdentifier is called. The first matching entry
     * in the map's iteration order wins, so with overlapping keys such as "img/" and "img/big/"
     * the result depends on the Map implementation.
     */
    private Map<String, String> map;

    @Override
    public String getThumbnailIdentifier(String resourceIdentifier) {
        String thumbnailName = match(resourceIdentifier);
        // Null results are logged too, which shows when no prefix matched.
        log.debug("resourceIdentifier ({}) -> {} ", resourceIdentifier, thumbnailName);
        return thumbnailName;
    }

    private String match(String resourceIdentifier) {
        for(Map.Entry<String,String> entry: map.entrySet()){
            if ( resourceIdentifier.startsWith(entry.getKey())){
                return entry.getValue();
            }
        }
        return null;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
