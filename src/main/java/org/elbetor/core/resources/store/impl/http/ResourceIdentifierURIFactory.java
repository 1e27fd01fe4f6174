/*
 * Turns resource identifiers into URIs through small interchangeable strategies. The base strategy
 * parses a string and, if that fails, rebuilds it as a quoted path. The direct, URL-base and
 * regex-replace variants first filter or rewrite the identifier, then reuse that parsing. The
 * chained strategy tries several strategies in order, with null meaning "no answer" so the next
 * one gets a turn.
 */
package org.elbetor.core.resources.store.impl.http;

import es.aragon.utils.Args;
import es.aragon.utils.Files;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

interface ResourceIdentifierURIFactory {
    URI transform(String resourceIdentifier) throws URISyntaxException;

    class ResourceIdentifierBuildURIFactory implements ResourceIdentifierURIFactory {
        @Override
        public URI transform(String resourceUrl) throws URISyntaxException {
            Args.requireNonNull(resourceUrl, "resourceUrl");
            try {
                // A string with a space such as "a b.png" fails here and comes back from the
                // fallback as "a%20b.png". If the fallback also fails, its URISyntaxException
                // reaches the caller.
                return new URI(resourceUrl);
            } catch (URISyntaxException e) {
                // Not a valid URI as is: let URI quote the illegal characters as a path
                return new URI(null, null, resourceUrl, null);
            }
        }
    }

    class ResourceIdentifierDirectURIFactory extends ResourceIdentifierBuildURIFactory {
        @Override
        public URI transform(String resourceIdentifier) throws URISyntaxException {
            Args.requireNonNull(resourceIdentifier, "resourceIdentifier");
            if (Files.isValidHttpURL(resourceIdentifier)) {
                return super.transform(resourceIdentifier);
            }
            // Null here is a refusal rather than an error: inside ResourceIdentifierChainedFactory
            // it hands the identifier on to the next factory.
            return null;
        }
    }

    class ResourceIdentifierUrlBaseFactory extends ResourceIdentifierBuildURIFactory {
        private final String urlBase;

        public ResourceIdentifierUrlBaseFactory(String urlBase) {
            Args.requireNonNull(urlBase, "urlBase");
            this.urlBase = urlBase;
        }

        @Override
        public URI transform(String resourceIdentifier) throws URISyntaxException {
            Args.requireNonNull(resourceIdentifier, "resourceIdentifier");
            // Files.concatenate decides how the base and the identifier are joined; the combined
            // string then goes through the same parse-or-quote step.
            return super.transform(Files.concatenate(urlBase, resourceIdentifier));
        }
    }

    class ResourceIdentifierReplaceURIFactory extends ResourceIdentifierBuildURIFactory {
        private final String regex;
        private final String replacement;

        public ResourceIdentifierReplaceURIFactory(String regex, String replacement) {
            this.regex = Args.requireNonNull(regex);
            this.replacement = Args.requireNonNull(replacement);
        }

        @Override
        public URI transform(String resourceIdentifier) throws URISyntaxException {
            Args.requireNonNull(resourceIdentifier, "resourceIdentifier");
            // replaceAll rewrites every match and treats $ and \ in the replacement as group
            // references and escapes. With regex "^img/" and replacement "media/", "img/a.png"
            // becomes "media/a.png" before parsing.
            return super.transform(resourceIdentifier.replaceAll(regex, replacement));
        }
    }

    class ResourceIdentifierChainedFactory implements ResourceIdentifierURIFactory {

        private final List<ResourceIdentifierURIFactory> factories;

        public ResourceIdentifierChainedFactory(final ResourceIdentifierURIFactory... factories) {
            this(Arrays.asList(factories));
        }

        public ResourceIdentifierChainedFactory(final List<ResourceIdentifierURIFactory> factories) {
            Args.requireNonNull(factories, "factories");
            // The list is kept as given, not copied, so its order is the order in which factories
            // are tried; an empty list makes transform return null.
            this.factories = factories;
        }

        // Returns the first non-null URI produced by the chained factories
        @Override
        public URI transform(String resourceIdentifier) throws URISyntaxException {
            Args.requireNonNull(resourceIdentifier, "resourceIdentifier");
            for (ResourceIdentifierURIFactory factory : factories) {
                // An exception from any factory stops the loop and reaches the caller, and the
                // later factories are not tried.
                final URI uri = factory.transform(resourceIdentifier);
                if (uri != null) {
                    return uri;
                }
            }
            return null;
        }
    }
}
