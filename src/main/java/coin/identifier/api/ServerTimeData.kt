package coin.identifier.api

import java.time.Instant

/**
 * The server's clock as its last `date` header gave it, with the device's elapsed realtime at the
 * moment the answer arrived.
 */
data class ServerTimeData(
    val serverTime: Instant,
    val elapsedRealTimeMs: Long,
)
