package billing.connection;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Pairs a non-null flow with a separate connect action.
 */
public interface ConnectableFlow {

    @NotNull
    SharedFlow getFlow();

    void connect();

}
