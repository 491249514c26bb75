package exception

/**
 * A non-2xx answer from the backend (or an error event in the chat stream), with what the request
 * was, for the log and for Result.RemoteError.
 */
class ChatBotApiException(
    val code: Int,
    message: String? = null,
    val errorBody: String? = null,
    val requestId: String? = null,
    val requestMethod: String? = null,
    val url: String? = null,
) : Exception(message ?: "HTTP $code ${requestMethod.orEmpty()} ${url.orEmpty()}".trim())
