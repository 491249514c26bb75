package app.auth2

import coin.identifier.api.TokenData
import kotlinx.coroutines.flow.SharedFlow

/**
 * Keeps the backend's access token (TokenStore, encrypted in preferences).
 */
interface TokenStorage {

    /** Emits the new token after each save, and null after a clear. */
    val tokenFlow: SharedFlow<String?>

    suspend fun saveToken(tokenData: TokenData)

    suspend fun clearToken()

    /** The stored token, or null when there is none (or it cannot be read). */
    fun getToken(): TokenData?

    /** Runs [action] while readers of [getToken] wait. */
    suspend fun <T> withLock(action: suspend () -> T): T
}
