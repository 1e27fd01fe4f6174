/*
 * Wraps another ResourcesStore and forwards storing, reading, removal and existence checks to it
 * unchanged, adding only a fallback for building resource URIs. getResourceURI asks the wrapped
 * store first. When that gives null or throws UnsupportedOperationException, it builds the URI
 * from the configured attachments URL joined with the identifier. A joined value that
 * Files.isValidHttpURL rejects is made absolute through the injected ResourceRelativeUrlResolver
 * before parsing. The wrapped store and attachments URL come in through setters and the resolver
 * through Spring injection, so each must be in place before the methods that use it run.
 */
package org.elbetor.core.resources.store.impl.proxy;

import es.aragon.utils.Files;
import es.aragon.utils.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.elbetor.core.resources.store.ResourceRelativeUrlResolver;
import org.elbetor.core.resources.store.ResourcesStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ProxiedAttachmentGetResourceURI implements ResourcesStore {

    private static final Logger log = LoggerFactory.getLogger(ProxiedAttachmentGetResourceURI.class);

    private String attachmentsURL;

    @Autowired
    private ResourceRelativeUrlResolver relativeUrlToContextRoot;

    /**
     * Every delegating method dereferences this without a check, so setResourceStoreImpl must be
     * called before any of them.
     */
    private ResourcesStore resourceStoreImpl;

    @Override
    public String store(String filename, InputStream inputStream) throws IOException {
        return resourceStoreImpl.store(filename, inputStream);
    }

    @Override
    public String newResourceIdentifier(String filename) {
        return resourceStoreImpl.newResourceIdentifier(filename);
    }

    @Override
    public OutputStream getOutputStream(String resourceIdentifier) throws IOException {
        return resourceStoreImpl.getOutputStream(resourceIdentifier);
    }

    @Override
    public void remove(String resourceIdentifier) throws IOException {
        resourceStoreImpl.remove(resourceIdentifier);
    }

    @Override
    public boolean exists(String resourceIdentifier) {
        return resourceStoreImpl.exists(resourceIdentifier);
    }

    @Override
    public InputStream getResourceInputStream(String identifier) throws IOException {
        return resourceStoreImpl.getResourceInputStream(identifier);
    }

    @Override
    public URI getResourceURI(String resourceIdentifier) {
        try {
            if (Strings.isEmpty(resourceIdentifier)) {
                // This is thrown inside the try but is not an UnsupportedOperationException, so it
                // reaches the caller instead of triggering the fallback.
                throw new RuntimeException("Empty o null resourceIdentifier");
            }
            log.debug("getResourceURL() {} ", resourceIdentifier);
            final URI url = resourceStoreImpl.getResourceURI(resourceIdentifier);
            log.debug("url() {} ", url);
            if (url != null) {
                return url;
            }
            // A null from the wrapped store is handled like an unsupported call and also falls
            // back to the attachments URL.
            return getResourceURIFromProperties(resourceIdentifier);
        } catch (UnsupportedOperationException ex) {
            // The wrapped store cannot build URIs: fall back to the configured attachments URL
            return getResourceURIFromProperties(resourceIdentifier);
        }
    }

    private URI getResourceURIFromProperties(String resourceIdentifier) {
        // Declared outside the try so the catch below can log whatever value had been built when
        // parsing failed.
        String attachmentURL = "";
        try {
            final String configAttachmentURL = Files.concatenate(attachmentsURL, resourceIdentifier);
            if (!Files.isValidHttpURL(configAttachmentURL)) {
                // A joined value that is not a valid HTTP URL, such as a relative path, is turned
                // into an absolute URL before parsing.
                attachmentURL = relativeUrlToContextRoot.convertRelativeToAbsolute(configAttachmentURL);
            } else {
                attachmentURL = configAttachmentURL;
            }

            URI uri;
            try {
                uri = new URI(attachmentURL);
            } catch (URISyntaxException e) {
                // This is the same parse-then-quote step as ResourceIdentifierBuildURIFactory: a
                // value containing a space is rebuilt with it encoded as %20. A failure of this
                // second attempt is logged and rethrown unchecked by the outer catch.
                uri = new URI(null, null, attachmentURL,null);
            }

            log.debug("getAttachmentsURLFromProperties(), uri: {} ", uri);
            return uri;
        } catch (URISyntaxException e) {
            log.error("URI Malformed: {}", attachmentURL);
            throw new RuntimeException("URI Malformed", e);
        }
    }

    @Override
    public String toString() {
        return "ProxiedGetResourceURL{" +
                "resourceStoreImpl='" + resourceStoreImpl.getClass() + '\'' +
                ",attachmentURL='" + attachmentsURL + '}';
    }

    public ResourcesStore getResourceStoreImpl() {
        return resourceStoreImpl;
    }

    public void setResourceStoreImpl(ResourcesStore resourceStoreImpl) {
        this.resourceStoreImpl = resourceStoreImpl;
    }

    public void setAttachmentsURL(String attachmentURL) {
        this.attachmentsURL = attachmentURL;
    }
}
