/*
 * Routing key for scoped lookups. Builders default to TENANT.
 */
package org.elbetor.core.settings;

public enum NubaPropertyScope {
    CLUSTER,
    CLUSTER_NODE,
    TENANT,
    USER
}
