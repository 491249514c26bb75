package remote

/**
 * The backend could not be reached (no network, unknown host, refused connection).
 */
class NetworkException(cause: Throwable) : Exception(cause)
