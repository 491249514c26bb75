package app.user.profile

import app.user.UserLocalDataSource
import kotlinx.coroutines.flow.map
import session.AuthSession

/** The stored user as UserProfileRepository2 reads it: no stored user is the anonymous session. */
internal fun UserLocalDataSource.getSource() = activeUserFlow().map { it ?: AuthSession.AnonymousSession }
