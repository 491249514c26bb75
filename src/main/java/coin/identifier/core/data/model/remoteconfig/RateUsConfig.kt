package coin.identifier.core.data.model.remoteconfig

/**
 * A rate-us rule from the remote config (RemoteConfigRepositoryImpl.parseRateUsConfig). The code
 * names only OFF, the value of any string that matches no entry.
 */
enum class RateUsConfig {
    OFF;

    /** The config string, matched ignoring case; the code gives none, so it is the entry name. */
    val value: String get() = name
}
