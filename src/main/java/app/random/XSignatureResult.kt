package app.random

/**
 * The two signing headers of one request: x-usr-ts and x-signature.
 */
data class XSignatureResult(
    val userTs: String,
    val signature: String,
)
