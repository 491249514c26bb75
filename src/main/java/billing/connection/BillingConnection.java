package billing.connection;

import coin.identifier.core.utils.model.NetworkState;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Network state (the app's NetworkStateManager): register, unregister, a state query and a non-null flow.
 */
public interface BillingConnection {

    boolean isConnected();

    void register();

    void unregister();

    @NotNull
    StateFlow<NetworkState> getNetworkState();

}
