/*
 * Stores the server clock from each response's date header via FileCache, paired with the
 * monotonic elapsedRealtime reading taken at receipt. The response itself is passed back
 * untouched.
 */
package interceptor

import android.os.SystemClock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import coin.identifier.api.ServerTimeData
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import app.auth2.FileCache

/**
 * Parses the server `date` response header (RFC-1123) and stores it via [FileCache]
 * together with the elapsed realtime at which it was received.
 */
internal class ServerTimeInterceptor(
    private val serverTimeStorage: FileCache
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        chain as RealInterceptorChain
        val request: Request = chain.request()
        // The request must be sent first, because the header only exists on the response. The
        // response is returned whether or not parsing works.
        val response: Response = chain.proceed(request = request)

        // OkHttp header lookup ignores case, so "Date" also matches. A missing header skips
        // storage.
        val dateHeaderValue: String? = response.header(name = "date")
        if (dateHeaderValue != null) {
            val instant: Instant? = try {
                // LocalDateTime keeps no zone from the header, and toInstant then reads the wall
                // time as UTC.
                LocalDateTime.parse(
                    dateHeaderValue,
                    DateTimeFormatter.RFC_1123_DATE_TIME
                )
                    .toInstant(ZoneOffset.UTC)
            } catch (e: DateTimeParseException) {
                e.printStackTrace()
                timber.log.Timber.e(e)
                // A malformed header is logged and yields null, so nothing is saved for this
                // response.
                null
            }
            if (instant != null) {
                val serverTimeData =
                    ServerTimeData(
                        serverTime = instant,
                        elapsedRealTimeMs = SystemClock.elapsedRealtime()
                    )
                serverTimeStorage.saveServerTime(serverTimeData)
            }
        }
        return response
    }
}
