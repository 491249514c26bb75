package billing.connection;

import Jf.a0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Pairs a non-null flow with a separate connect action.
 */
public interface ConnectableFlow {

    @NotNull
    a0_2 getFlow();

    void connect();

}
