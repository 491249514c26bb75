package remote

/** A remote service (here the sign-in service) could not be reached. */
class RemoteException(cause: Throwable) : Exception(cause)
