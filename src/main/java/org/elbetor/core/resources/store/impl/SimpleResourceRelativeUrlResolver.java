/*
 * Turns relative URLs into prefixed ones by prepending a configured prefix. Valid HTTP URLs and
 * paths starting with "/" are returned unchanged.
 */
package org.elbetor.core.resources.store.impl;

import es.aragon.utils.Files;

import org.elbetor.core.resources.store.ResourceRelativeUrlResolver;

public class SimpleResourceRelativeUrlResolver implements ResourceRelativeUrlResolver {

    private String prefix;

    @Override
    public String convertRelativeToAbsolute(String url) {
        if (Files.isValidHttpURL(url)) {
            return url;
        }
        // With prefix "static/", the URL "a.png" becomes "static/a.png". With no prefix set, a
        // relative URL is returned as given.
        if (!url.startsWith("/") && prefix != null){
            url = prefix + url;
        }
        return url;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

}
