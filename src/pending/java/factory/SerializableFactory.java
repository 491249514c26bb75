package factory;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

import kotlin.qe.Continuation2;

/**
 * Implementations receive a continuation with the flag and return a Serializable result.
 */
public interface SerializableFactory {
    Serializable create(boolean flag, @NotNull Continuation2 continuation);
}
