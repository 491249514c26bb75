package exception

import java.io.IOException

/**
 * Thrown by TokenInterceptor when a call to the authorised host finds no stored token. An
 * IOException, so OkHttp hands it to the caller instead of crashing its thread.
 */
class TokenMissingException : IOException("No access token stored")
