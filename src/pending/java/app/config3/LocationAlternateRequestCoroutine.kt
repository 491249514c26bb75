/*
 * Looks up location by IP by opening the given URL, decoding the body as JsonLocationApiIpInfo
 * with the shared JsonConfig instance, and mapping its ip, country and region into a RequestInfo.
 * Any failure logs CoreErrors.LocationUnavailable and returns null. Failures other than parsing
 * also log a warning carrying the exception. The connection is disconnected in the finally block
 * on every path.
 */
package app.config3

import app.config.data.JsonLocationApiIpInfo
import app.config.data.RequestInfo
import app.config2.Preconditions2
import app.core.CoreErrors
import app.serialization.JsonConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromStream
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL

class LocationAlternateRequestCoroutine(private val repository: LocationRepositoryImpl, private val url: URL, private val callback: Preconditions2) {
    suspend operator fun invoke(): RequestInfo? {
        val logger = repository.logger
        logger.info(TAG, "Location request by IP: $url")
        val locationApiConnection = url.openConnection() as HttpURLConnection
        try {
            val stream = BufferedInputStream(locationApiConnection.inputStream)
            return JsonConfig.jsonConfig.decodeFromStream<JsonLocationApiIpInfo>(stream)
                ?.let { RequestInfo(it.ip, it.country, it.region) }
        } catch (e: SerializationException) {
            // Parse errors log only the error code, without the exception itself.
            logger.logError(TAG, CoreErrors.LocationUnavailable)
        } catch (e: Exception) {
            logger.logError(TAG, CoreErrors.LocationUnavailable)
            logger.warning(e, TAG, null)
        } finally {
            locationApiConnection.disconnect()
        }
        return null
    }

    companion object {
        private const val TAG = "LocationRepositoryImpl"
    }
}
