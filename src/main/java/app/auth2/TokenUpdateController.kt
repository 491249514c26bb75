/*
 * Gets an API token by exchanging a Firebase token through the account login call, and refreshes
 * it only when needed. Calls are serialized by a coroutine Mutex. updateIfNeeded returns early
 * while the stored token stays valid beyond REFRESH_MARGIN. Otherwise it runs fetchToken on a new
 * single-thread executor while holding the storage lock, and then shuts the executor down.
 */
package app.auth2

import app.remote.api.AccountApi
import coin.identifier.api.TokenData
import coin.identifier.api.TokenDefaults
import factory.SerializableFactory
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import request.LoginRequest
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

public class TokenUpdateController(
    private val firebaseTokenProvider: SerializableFactory,
    private val tokenStorage: TokenStorage,
    private val accountService: AccountApi,
) {

    private val mutex: Mutex = Mutex()

    /**
     * A failure from the Firebase provider is returned as it is, while login and save errors are
     * caught by runCatching and wrapped in a failure.
     */
    private suspend fun fetchToken(forceRefresh: Boolean): Result<Unit> {
        val firebaseToken = firebaseTokenProvider.create(forceRefresh)
            .getOrElse { return Result.failure(it) }

        return runCatching {
            // The response exp is read as epoch seconds, while storage keeps the expiry in millis.
            accountService.login(LoginRequest(firebaseToken)).let { loginResponse ->
                tokenStorage.saveToken(
                    TokenData(
                        token = loginResponse.token,
                        expiration = Instant.ofEpochSecond(loginResponse.exp)
                    )
                )
            }
        }
    }

    public suspend fun clearToken(): Unit = mutex.withLock {
        tokenStorage.clearToken()
    }

    /**
     * forceRefresh skips the validity check and is also passed on to the Firebase provider.
     */
    public suspend fun updateIfNeeded(forceRefresh: Boolean): Result<Unit> = mutex.withLock {
        val currentTokenData = tokenStorage.getToken()

        // Check if we need to refresh
        if (!forceRefresh && currentTokenData != null &&
            currentTokenData.expiration.minus(TokenDefaults.REFRESH_MARGIN) > Instant.now()
        ) {
            return@withLock Result.success(Unit)
        }

        // Fetch new token
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        try {
            withContext(executor.asCoroutineDispatcher()) {
                tokenStorage.withLock {
                    fetchToken(forceRefresh)
                }
            }
        } finally {
            // Shutdown runs even when the fetch throws, so the thread created for each call is
            // released.
            executor.shutdown()
        }
    }
}
