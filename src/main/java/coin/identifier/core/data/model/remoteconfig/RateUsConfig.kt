package coin.identifier.core.data.model.remoteconfig

/**
 * A rate-us rule from the remote config (RemoteConfigRepositoryImpl.parseRateUsConfig). The code
 * names OFF, the value of any string that matches no entry; RateUsInteractorImpl asks only whether
 * a rule is [on], so the one other entry is ON.
 */
enum class RateUsConfig {
    OFF,
    ON;

    /** The config string, matched ignoring case; the code gives none, so it is the entry name. */
    val value: String get() = name

    val on: Boolean get() = this != OFF
}
