/*
 * Supplies one SharedFlow, with no element type declared, for callers to collect.
 */
package billing.connection;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

public interface FlowProvider {

    @NotNull
    SharedFlow getFlow();

}
