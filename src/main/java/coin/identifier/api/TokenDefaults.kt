package coin.identifier.api

import java.time.Duration

object TokenDefaults {
    /**
     * A stored token is renewed once it is this close to its expiration.
     */
    val REFRESH_MARGIN: Duration = Duration.ofMinutes(5)
}
