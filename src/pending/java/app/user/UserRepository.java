/*
 * Contract for user storage: a WrappedFlow source, plus update, insert, read and set-active
 * operations that return Object in continuation style.
 */
package app.user;

import app.auth3.AuthenticateSuspendLambda;
import app.auth3.LogoutUserAccountSuspendLambda;

import coroutine.ContinuationFrame;

import org.jetbrains.annotations.NotNull;

import session.AuthSession;

public interface UserRepository {
    @NotNull
    public abstract WrappedFlow getSource();

    public abstract Object updateUser(@NotNull AuthSession.UserSession user, @NotNull AuthenticateSuspendLambda request);

    public abstract Object insertUser(@NotNull LogoutUserAccountSuspendLambda request);

    public abstract Object getActiveUser(@NotNull ContinuationFrame continuation);

    /**
     * Takes a UserSession rather than any AuthSession, so the anonymous session cannot be set
     * active through this call.
     */
    public abstract Object setActiveUser(@NotNull AuthSession.UserSession user, @NotNull ContinuationFrame continuation);
}
