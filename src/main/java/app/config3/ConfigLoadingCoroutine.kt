/*
 * Fetches a remote JSON array of meta items over HTTP and wraps a non-empty result in a
 * JsonConfig. The invoke operator takes its logger from the shared ConfigRepositoryImpl. It
 * reports an empty array, a missing resource, a parse error or a network failure to that logger
 * and returns null in each of these cases. The connection is disconnected in the finally block
 * whatever the outcome.
 */
package app.config3

import app.config.data.JsonConfig
import app.config.data.JsonMetaItem
import app.errors.CoreErrors
import app.network.BackendHost
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

class ConfigLoadingCoroutine(private val repository: ConfigRepositoryImpl) {

    suspend operator fun invoke(): JsonConfig? {
        val logger = repository.logger

        // The path goes through BackendHost.url before the connection is opened, and the cast
        // requires the result to be an HTTP(S) URL.
        val connection = URL(BackendHost.url("https://config.example/wtcoin_android/conf/release/1.22/news/sn.json"))
            .openConnection() as HttpURLConnection
        try {
            val stream = BufferedInputStream(connection.inputStream)
            val data = Json.decodeFromStream<List<JsonMetaItem>>(stream)
            // An empty array counts as a failure: it is reported as CoreErrors.ConfigEmpty and
            // yields null rather than an empty config.
            return if (data.isNotEmpty()) {
                JsonConfig().apply {
                    addAll(data)
                }
            } else {
                logger.onData(TAG, CoreErrors.ConfigEmpty)
                null
            }
        } catch (e: FileNotFoundException) {
            logger.onFailure(e, TAG, "Config is not found: $e")
        } catch (e: SerializationException) {
            logger.onFailure(e, TAG, "Unable to parse config: $e")
        } catch (e: Exception) {
            // Unknown-host and timeout errors are reported as CoreErrors.NetworkError data rather
            // than as failures, and every other exception goes to onFailure with no message.
            if (e is UnknownHostException || e is SocketTimeoutException) {
                logger.onData(TAG, CoreErrors.NetworkError)
            } else {
                logger.onFailure(e, TAG, null)
            }
        } finally {
            connection.disconnect()
        }
        return null
    }
}

private const val TAG = "ConfigRepositoryImpl"
