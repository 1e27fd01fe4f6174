/*
 * Package-private test on resource identifiers with two implementations. One requires the whole
 * identifier to match a regular expression. The other requires the identifier to start with a
 * fixed prefix and be longer than that prefix.
 */
package org.elbetor.core.resources.store.impl;

import static es.aragon.utils.Args.requireNotEmpty;

import java.util.regex.Pattern;

interface ResourcesIdentifierMatcher {

    boolean matches(String resourceIdentifier);


    class RegexMatcher implements ResourcesIdentifierMatcher {

        private final Pattern regex;

        public RegexMatcher(String regex) {
            requireNotEmpty(regex, "regex");
            // The pattern is compiled once at construction, so a malformed expression fails here
            // rather than on each match.
            this.regex = Pattern.compile(regex);
        }

        @Override
        public boolean matches(String resourceIdentifier) {
            requireNotEmpty(resourceIdentifier, "resourceIdentifier");
            // matches() needs the entire identifier to fit the pattern, not just a substring of
            // it.
            return regex.matcher(resourceIdentifier).matches();
        }

    }

    class PrefixMatcher implements ResourcesIdentifierMatcher {
        private final String prefix;

        public PrefixMatcher( String prefix) {
            requireNotEmpty(prefix, "prefix");
            this.prefix = prefix;
        }

        @Override
        public boolean matches(String resourceIdentifier) {
            requireNotEmpty(resourceIdentifier, "resourceIdentifier");
            // Example: prefix "img/" accepts "img/a.png" but not "img/" itself, because the
            // identifier must be strictly longer than the prefix.
            return resourceIdentifier.startsWith(prefix) && resourceIdentifier.length() > prefix.length();
        }

    }

}
