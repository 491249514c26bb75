/*
 * Looks up location by IP by opening the given URL and decoding the body as JsonLocationApiIosApp
 * with the shared JsonConfig instance. It maps query, countryCode and regionName, in that order,
 * into RequestInfo's three values. Any failure logs CoreErrors.LocationUnavailable and returns
 * null. Failures other than parsing also log a warning carrying the exception. The connection is
 * disconnected in the finally block on every path.
 */
package app.config3

import app.config.data.JsonLocationApiIosApp
import app.config.data.RequestInfo
import app.core.CardUtils
import app.core.CoreErrors
import app.serialization.JsonConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.decodeFromStream
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL

class LocationBasicRequestCoroutine(private val repository: LocationRepositoryImpl, private val url: URL, private val callback: CardUtils) {
    suspend operator fun invoke(): RequestInfo? {
        val logger = repository.logger
        logger.info(TAG, "Location request by IP: $url")
        val locationApiConnection = url.openConnection() as HttpURLConnection
        try {
            val stream = BufferedInputStream(locationApiConnection.inputStream)
            return JsonConfig.jsonConfig.decodeFromStream<JsonLocationApiIosApp>(stream)
                ?.let { RequestInfo(it.query, it.countryCode, it.regionName) }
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
