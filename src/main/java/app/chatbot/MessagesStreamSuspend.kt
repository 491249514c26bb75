/*
 * Reads an HttpURLConnection's response body line by line and emits each line to a FlowCollector.
 * Reading stops when the body ends or the coroutine is no longer active. The reader, the stream
 * and the connection are then closed.
 */
package app.chatbot

import timber.log.Timber
import java.io.BufferedReader
import java.io.InputStream
import java.net.HttpURLConnection
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class MessagesStreamSuspend(
    private val connection: HttpURLConnection
) {

    suspend operator fun invoke(flowCollector: FlowCollector<String>) {
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        try {
            inputStream = connection.inputStream
            reader = inputStream!!.bufferedReader()

            // isActive is checked only between lines, so a readLine that is already blocked is not
            // interrupted by cancellation.
            while (coroutineContext.isActive) {
                val line = reader.readLine()
                val logger = Timber.Forest
                logger.tag("StreamHttpLogging")
                // The final null line is logged as well, before the loop breaks.
                logger.d(line)
                if (line == null) {
                    break
                }
                flowCollector.emit(line)
            }
        } finally {
            reader?.close()
            inputStream?.close()
            connection.disconnect()
        }
    }

}
