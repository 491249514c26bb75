package coin.identifier.api

/**
 * The outcome of a backend call: the decoded data, an HTTP error answer from the server, or a
 * failure that never got an answer (no network, or anything else thrown).
 */
sealed class Result<out T> {

    data class Success<T>(val data: T) : Result<T>()

    /**
     * The server answered with a non-2xx [code]; [payload] is the error body as text.
     */
    data class RemoteError(
        val code: Int,
        val message: String?,
        val payload: String?,
        val cause: Throwable?,
    ) : Result<Nothing>() {
        val errorBody: String? get() = payload
    }

    sealed class Failure : Result<Nothing>() {
        abstract val throwable: Throwable

        data class NetworkFailure(val cause: Throwable) : Failure() {
            override val throwable: Throwable get() = cause
        }

        data class UnknownFailure(val cause: Throwable) : Failure() {
            override val throwable: Throwable get() = cause
        }
    }
}
