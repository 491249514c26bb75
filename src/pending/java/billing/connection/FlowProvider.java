package billing.connection;

import Jf.a0_2;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies a single flow; getFlow is annotated never to return null.
 */
public interface FlowProvider {

    @NotNull
    a0_2 getFlow();

}
