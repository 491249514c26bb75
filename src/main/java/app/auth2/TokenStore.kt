/*
 * Keeps the API token in encrypted preferences and announces each change to observers. saveToken
 * writes the encrypted token and a plaintext expiry in epoch millis, then emits the token on
 * tokenChannel. clearToken deletes the cipher key and the stored entries, then emits null.
 * getToken reads the entries back under the lock and returns null unless the ciphertext, IV and
 * expiry are all present. withLock lets a caller hold that same lock across a suspending action.
 */
package app.auth2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import coin.identifier.api.TokenData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import storage.SafeSharedPreferencesDelegate
import storage.putEncryptedString
import java.time.Instant
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

public class TokenStore(
    context: Context,
    private val cryptography: TokenCipher
) : TokenStorage {

    /**
     * With replay 0, only collectors already subscribed when emit runs receive the value; a late
     * subscriber does not get the current token.
     */
    public val tokenChannel: MutableSharedFlow<String?> =
        MutableSharedFlow(
            replay = 0,
        )

    // Public flow for observing token changes
    override val tokenFlow: SharedFlow<String?> = tokenChannel.asSharedFlow()

    private val preferencesProvider = SafeSharedPreferencesDelegate(context, "token_preferences")
    private val preferences: SharedPreferences? by preferencesProvider

    private val lock: ReentrantLock = ReentrantLock()

    override suspend fun saveToken(tokenData: TokenData) {
        // When the preferences are unavailable, the method returns without saving or emitting, so
        // observers see no change.
        val preferences = preferences ?: return
        preferences.edit {
            putEncryptedString(cryptography, "api_token", tokenData.token)
            putString("api_token_expire", tokenData.expiration.toEpochMilli().toString())
        }
        tokenChannel.emit(tokenData.token)
    }

    override suspend fun clearToken() {
        val preferences = preferences ?: return
        preferences.edit {
            cryptography.deleteKey("api_token")
            remove("api_token")
            remove("api_token_iv")
            remove("api_token_expire")
        }
        tokenChannel.emit(null)
    }

    override fun getToken(): TokenData? {
        lock.withLock {
            val preferences = preferences ?: return null

            val encryptedToken = preferences.getString("api_token", null)
            // The IV is read only when a ciphertext exists, because decrypt needs both values.
            val iv = if (encryptedToken != null) preferences.getString("api_token_iv", null) else null
            val token = if (encryptedToken != null && iv != null) {
                cryptography.decrypt(encryptedToken, iv)
            } else {
                null
            }

            if (token == null) return null

            // Expiry is kept as a string of epoch millis, so "5000" becomes the Instant 5 seconds
            // after the epoch; a non-numeric value makes toLong throw NumberFormatException.
            val expirationString = preferences.getString("api_token_expire", null)
                ?: return null

            return TokenData(
                token = token,
                expiration = Instant.ofEpochMilli(expirationString.toLong())
            )
        }
    }

    override suspend fun <T> withLock(action: suspend () -> T): T {
        // The caller (TokenUpdateController) runs this on a single thread, so the lock is
        // released on the thread that took it.
        lock.lock()
        try {
            return action()
        } finally {
            lock.unlock()
        }
    }
}
