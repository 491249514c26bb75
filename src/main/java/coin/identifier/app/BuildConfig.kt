package coin.identifier.app

/**
 * The build's constants, as Android's build would generate them; only the fields the code reads. This
 * Maven build is a release-style build: DEBUG is false.
 */
object BuildConfig {
    const val DEBUG: Boolean = false
    const val VERSION_CODE: Int = 1
}
