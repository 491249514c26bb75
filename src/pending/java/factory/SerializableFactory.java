package factory;

import org.jetbrains.annotations.NotNull;

import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * A suspend function: implementations receive the flag and resume the continuation with the result.
 */
public interface SerializableFactory {
    Object create(boolean flag, @NotNull Continuation<? super Result<String>> continuation);
}
