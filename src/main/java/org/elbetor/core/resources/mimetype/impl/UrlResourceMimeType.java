package org.elbetor.core.resources.mimetype.impl;

import java.util.regex.Pattern;

import org.elbetor.core.resources.mimetype.MimeType;
import org.elbetor.core.resources.mimetype.ResourceMimeType;

public class UrlResourceMimeType implements ResourceMimeType {

    /**
     * matches() requires the whole identifier to fit, and ".*" covers everything after the scheme;
     * the check is case-sensitive.
     */
    private Pattern URL_REGEX = Pattern.compile("https?://.*");

    @Override
    public MimeType getMimeType(String resourceIdentifier) {
        return URL_REGEX.matcher(resourceIdentifier).matches() ? MimeType.TEXT_HTML : MimeType.APPLICATION_OCTET_STREAM;
    }
}
