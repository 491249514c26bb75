/*
 * Maps a stored current-user row to a session: a null row gives the anonymous session, and any
 * other row gives a user session copied field by field.
 */
package app.user;

import app.database.entity.CurrentUserDb;
import coin.identifier.core.data.model.AuthProvider;

import org.jetbrains.annotations.NotNull;

import session.AuthSession;

public final class UserMapper {
    @NotNull
    public static final AuthSession toDomain(CurrentUserDb currentUserDb) {
        if (currentUserDb == null) {
            return AuthSession.AnonymousSession.INSTANCE;
        }
        // A null provider column leaves authProvider null, and the check below turns it into
        // UNKNOWN, so the user session always gets a provider.
        AuthProvider authProvider = null;
        String provider = currentUserDb.getProvider();
        if (provider != null) {
            authProvider = AuthProvider.valueOf(provider);
        }
        if (authProvider == null) {
            authProvider = AuthProvider.UNKNOWN;
        }
        return new AuthSession.UserSession(currentUserDb.getId(), currentUserDb.getDisplayName(), currentUserDb.getEmail(), authProvider, currentUserDb.getAvatarUri());
    }
}
