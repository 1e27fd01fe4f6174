/*
 * Declares node-scoped integer settings, each built with a key, cluster-node scope and a default,
 * for limiting running command handlers and the dispatch command timeout.
 */
package org.elbetor.core.runtime;

import org.elbetor.core.settings.NubaProperty;
import org.elbetor.core.settings.NubaPropertyScope;

public class NubaClusterNodeProperty {

    /**
     * Defaults to 16 when the node sets no value.
     */
    public static final NubaProperty<Integer> MAX_RUNNING_COMMAND_HANDLERS = new NubaProperty.Builder<Integer>(
            "maxRunning.command.handlers").scope(NubaPropertyScope.CLUSTER_NODE).defaultValue(16).build();

    /**
     * Defaults to 30_000 when the node sets no value.
     */
    public static final NubaProperty<Integer> DISPATCH_HANDLE_COMMAND_TIMEOUT = new NubaProperty.Builder<Integer>(
            "dispatch.handleCommand.timeout").scope(NubaPropertyScope.CLUSTER_NODE).defaultValue(30_000).build();
}
