package app.error

/** Google sign-in found no Google account credential to offer on this device. */
class GoogleSignInRemoteException : Exception("No Google account credential is available")
