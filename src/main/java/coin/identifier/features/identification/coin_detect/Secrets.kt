/*
 * Loads the native "secrets" library once, then exposes a native lookup keyed by package name.
 */
package coin.identifier.features.identification.coin_detect

class Secrets {

    external fun getCoinDetectorModel(packageName: String): String

    companion object {
        init {
            System.loadLibrary("secrets")
        }
    }
}
