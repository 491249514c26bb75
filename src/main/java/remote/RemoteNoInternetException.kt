package remote

/** A request that got no answer because there is no network. */
class RemoteNoInternetException(cause: Throwable?) : Exception(cause)
