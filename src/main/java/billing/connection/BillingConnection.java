package billing.connection;

import kotlinx.coroutines.flow.SharedFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Billing connection with connect, disconnect, a state query and a non-null flow.
 */
public interface BillingConnection {

    boolean isConnected();

    void connect();

    void disconnect();

    @NotNull
    SharedFlow getFlow();

}
