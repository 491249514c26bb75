/*
 * Maps the API's Result type onto kotlin.Result, so callers can use the standard success and
 * failure handling.
 */
package storage

import coin.identifier.api.Result
import remote.NetworkException
import remote.RemoteHttpException

/**
 * RemoteError fields go into a RemoteHttpException, and NetworkFailure is wrapped in
 * NetworkException. UnknownFailure's throwable passes through unwrapped.
 */
fun <T> Result<T>.toKotlinResult(): kotlin.Result<T> {
    return when (this) {
        is Result.Success -> kotlin.Result.success(data)
        is Result.RemoteError -> kotlin.Result.failure(
            RemoteHttpException(
                code = code,
                remoteMessage = message,
                errorBody = errorBody,
                remoteCause = cause,
            )
        )

        is Result.Failure.NetworkFailure -> kotlin.Result.failure(NetworkException(throwable))
        is Result.Failure.UnknownFailure -> kotlin.Result.failure(throwable)
    }
}
