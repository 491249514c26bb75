/*
 * Pairs an observable ConnectionState flow with a connect() trigger; implementations decide how
 * connecting updates that state.
 */
package billing.connection;

import connection.ConnectionState;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface ConnectableFlow {

    @NotNull
    StateFlow<ConnectionState> getState();

    void connect();

}
