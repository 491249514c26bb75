/*
 * Runs a suspending call only after the token update controller succeeds, turns its thrown errors
 * into Result values, and retries once with a forced token update when the call returns a 401
 * remote error.
 */
package app.auth2

import coin.identifier.api.Result

interface AuthorizedRequests {

    val tokenUpdateController: TokenUpdateController

    suspend fun <T> makeAuthorizedRequest(
        forceUpdateAccessToken: Boolean,
        block: suspend () -> T,
    ): Result<T> {
        val accessTokenRefreshResult = tokenUpdateController.updateIfNeeded(forceUpdateAccessToken)

        val result: Result<T> = accessTokenRefreshResult.fold(
            onFailure = { fromThrowable(it) },
            onSuccess = { runCatchingSuspend { block() } }
        )

        // Retry once with a forced token update when the server rejects the token
        return if (result is Result.RemoteError && result.code == 401 && !forceUpdateAccessToken) {
            // The retry passes true, so the 401 check cannot match again and recursion stops after
            // one retry.
            makeAuthorizedRequest(true, block)
        } else {
            result
        }
    }
}
