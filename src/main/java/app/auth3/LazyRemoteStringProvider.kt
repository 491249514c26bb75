package app.auth3

/**
 * Initializer that reads a remote string value from Firebase Remote Config.
 *
 * @param key the remote string key, read with the "_prod" suffix.
 * @param transform a transformation to apply to the value of this key.
 * @param T the target type.
 *
 */
class LazyRemoteStringProvider<T>(
    private val owner: RemoteConfigRepositoryImpl,
    private val key: String,
    private val transform: (String) -> T
) : Function0<T> {
    override fun invoke(): T {
        // The "_prod" suffix is added here, so callers pass the bare key.
        val value = owner.remoteConfig.getString("${key}_prod")
        return transform(value)
    }
}
