/*
 * User profile contract: an observable profile flow, plus suspending calls that sync the profile
 * and update it from a UserSession.
 */
package app.user.profile;

import flow.ObservableFlow;

import coroutines.ContinuationImpl;

import session.AuthSession.UserSession;

import org.jetbrains.annotations.NotNull;

public interface UserProfileRepository {

    @NotNull
    ObservableFlow getUserProfileFlow();

    Object syncUserProfile(@NotNull ContinuationImpl $completion);

    Object updateUserProfile(@NotNull UserSession userSession, @NotNull ContinuationImpl $completion);
}
