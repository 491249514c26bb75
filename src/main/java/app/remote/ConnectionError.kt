package app.remote

import java.io.IOException

/** A request that could not reach the server; shown as "no internet connection". */
class ConnectionError(cause: Throwable?) : IOException(cause)
