package app.random

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs a request for the backend: x-usr-ts is the device time in milliseconds, x-signature the
 * Base64 HMAC-SHA256, keyed with the request's authorization value, of
 * "method\npath\nx-usr-ts\nx-recognition-ts\nsha256-hex(body)" (empty parts stay empty). A request
 * without authorization has no key, so it is not signed (null).
 */
class HmacSessionFactory(
    private val clock: () -> Long = System::currentTimeMillis,
) : SessionFactory {

    override fun createSession(
        recognitionTimestamp: String?,
        authorization: String?,
        method: String,
        path: String,
        body: ByteArray?,
    ): XSignatureResult? {
        if (authorization.isNullOrEmpty()) return null
        val userTs = clock().toString()
        val signature = sign(authorization, canonical(method, path, userTs, recognitionTimestamp, body))
        return XSignatureResult(userTs = userTs, signature = signature)
    }

    companion object {
        fun canonical(method: String, path: String, userTs: String, recognitionTs: String?, body: ByteArray?): String {
            val bodyHash = MessageDigest.getInstance("SHA-256").digest(body ?: ByteArray(0))
                .joinToString("") { "%02x".format(it) }
            return listOf(method, path, userTs, recognitionTs.orEmpty(), bodyHash).joinToString("\n")
        }

        fun sign(key: String, data: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
            return Base64.encodeToString(mac.doFinal(data.toByteArray()), Base64.NO_WRAP)
        }
    }
}
