package server

/** Errors the recognition service names in its answer (the cause of a RemoteHttpException). */
sealed class CoinIdentifierServerError : Exception() {
    class UnsupportedCamera : CoinIdentifierServerError()
    class ServerError : CoinIdentifierServerError()
}
