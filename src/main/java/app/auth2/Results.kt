/*
 * Maps thrown exceptions onto Result values. HTTP and chat-bot API errors become RemoteError with
 * their code, message and error body. Unknown-host and connection errors become NetworkFailure,
 * and anything else becomes UnknownFailure. runCatchingSuspend runs a suspending block and sends
 * its exceptions through this mapping.
 */
package app.auth2

import exception.ChatBotApiException
import coin.identifier.api.Result
import java.net.ConnectException
import java.net.UnknownHostException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal fun <T> fromThrowable(throwable: Throwable): Result<T> =
    when (throwable) {
        is HttpException -> Result.RemoteError(
            code = throwable.code(),
            message = throwable.message(),
            payload = throwable.response()?.errorBody()?.string(),
            cause = throwable,
        )
        is ChatBotApiException -> Result.RemoteError(
            code = throwable.code,
            message = throwable.message,
            payload = throwable.errorBody,
            cause = throwable,
        )
        is UnknownHostException -> Result.Failure.NetworkFailure(cause = throwable)
        is ConnectException -> Result.Failure.NetworkFailure(cause = throwable)
        else -> Result.Failure.UnknownFailure(cause = throwable)
    }

internal suspend fun <T> runCatchingSuspend(
    block: suspend () -> T,
): Result<T> = try {
    Result.Success(block())
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (throwable: Throwable) {
    fromThrowable(throwable)
}
