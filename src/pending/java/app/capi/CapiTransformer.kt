/*
 * Keeps one process-wide CloudBridge setup. init logs the dataset ID and URL with the access key
 * printed as "<redacted>", stores all three values as CloudBridgeCredentials and starts an empty
 * event list that getTransformedEvents returns. Both lateinit properties must be set by init
 * first, or reading them throws UninitializedPropertyAccessException.
 */
package app.capi

import app.logging.AppLogger
import com.facebook.LoggingBehavior
import java.net.HttpURLConnection

object CapiTransformer {

    /**
     * Credentials for the CloudBridge instance
     */
    lateinit var cloudBridgeCredentials: CloudBridgeCredentials

    private lateinit var transformedEvents: List<Map<String, Any>>

    data class CloudBridgeCredentials(
        /**
         * Assigned Dataset ID
         */
        val datasetID: String,

        /**
         * Base URL for CloudBridge instance
         */
        val cloudBridgeURL: String,

        /**
         * Server access key to authenticate to
         * the CloudBridge instance
         */
        val accessKey: String
    )

    @JvmField
    var pendingCount: Int = 0

    val successCodes: HashSet<Int> = hashSetOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_ACCEPTED)

    /**
     * HTTP statuses grouped as retryable: 503, 504 and the bare 429 (Too Many Requests), which has
     * no HttpURLConnection constant.
     */
    val retryCodes: HashSet<Int> = hashSetOf(
        HttpURLConnection.HTTP_UNAVAILABLE, // 503
        HttpURLConnection.HTTP_GATEWAY_TIMEOUT, // 504
        429
    )

    fun init(datasetID: String, url: String, accessKey: String) {
        AppLogger.log(LoggingBehavior.APP_EVENTS, "CAPITransformerWebRequests",
            " " + "\n\n" +
                "Cloudbridge Configured: \n" +
                "================\n" +
                "datasetID: %s\n" +
                "url: %s\n" +
                "accessKey: %s" +
                "\n\n", datasetID, url, "<redacted>")
        this.cloudBridgeCredentials = CloudBridgeCredentials(
            datasetID,
            url,
            accessKey
        )
        // Each init call puts a new empty list in place, and earlier callers keep the list they
        // already got.
        transformedEvents = ArrayList()
    }

    fun getTransformedEvents(): List<Map<String, Any>> {
        return transformedEvents
    }

}
