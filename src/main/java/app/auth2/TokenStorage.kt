package app.auth2

import coin.identifier.api.TokenData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onStart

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

    /** The stored token's text now, then after each save (null after a clear). */
    fun observeToken(): Flow<String?> = tokenFlow.onStart { emit(getToken()?.token) }

    /** Runs [action] while readers of [getToken] wait. */
    suspend fun <T> withLock(action: suspend () -> T): T
}
