package billing.connection;

import Jf.a0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Billing connection with connect, disconnect, a state query and a non-null flow.
 */
public interface BillingConnection {

    boolean isConnected();

    void connect();

    void disconnect();

    @NotNull
    a0_2 getFlow();

}
