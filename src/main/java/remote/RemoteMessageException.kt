package remote

/** A remote service refused the request with a message. */
class RemoteMessageException(message: String) : Exception(message)
