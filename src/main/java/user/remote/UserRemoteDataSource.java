package user.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

/**
 * Each call returns either its result or the coroutine suspension marker, and the passed
 * continuation resumes it.
 */
public interface UserRemoteDataSource {
    Object getCurrentUser(@NotNull ContinuationImpl continuation);

    Object updateCurrentUser(String username, String first, String last, @NotNull ContinuationImpl continuation);

    /**
     * This overload takes no username, unlike the one above.
     */
    Object updateCurrentUser(String first, String last, @NotNull ContinuationImpl continuation);

    Object deleteCurrentUser(@NotNull ContinuationImpl continuation);
}
