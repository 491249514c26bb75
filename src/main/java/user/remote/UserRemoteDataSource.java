/*
 * Declares the remote operations on the current user: one read, two update overloads and one
 * delete. Each is a suspending call whose value arrives wrapped in kotlin.Result, so callers get
 * success or failure as a Result value.
 */
package user.remote;

import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlin.Unit;
import session.AuthSession;

import org.jetbrains.annotations.NotNull;

public interface UserRemoteDataSource {
    Object getCurrentUser(@NotNull Continuation<? super Result<? extends AuthSession>> continuation);

    /**
     * Overload that also takes a username, unlike the two-name overload below.
     */
    Object updateCurrentUser(String username, String first, String last, @NotNull Continuation<? super Result<AuthSession.UserSession>> continuation);

    Object updateCurrentUser(String first, String last, @NotNull Continuation<? super Result<AuthSession.UserSession>> continuation);

    Object deleteCurrentUser(@NotNull Continuation<? super Result<Unit>> continuation);
}
