package app.account.profile

import session.AuthSession

/** Sends the signed-in user's profile (name, e-mail) to the backend after a sign-in (UserAuthRepositoryImpl). */
fun interface HistoryDataSource {
    suspend operator fun invoke(user: AuthSession.UserSession)
}
