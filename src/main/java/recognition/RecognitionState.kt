/*
 * Models a recognition config outcome: no usable config, a Remote config pair, or one of four
 * error kinds.
 */
package recognition

import coin.identifier.features.identification.data.model.RecognitionConfig

sealed class RecognitionState {
    data object NoConfig : RecognitionState()

    /**
     * Carries both the shared config and its Android-specific part.
     */
    data class Remote(
        val commonConfig: RecognitionConfig,
        val androidConfig: RecognitionConfig.PlatformConfig.AndroidConfig
    ) : RecognitionState()

    sealed class ErrorState : RecognitionState() {
        data object NoInternetConnection : ErrorState()
        data object UnsupportedCamera : ErrorState()
        data object ServerError : ErrorState()
        data object Other : ErrorState()
    }
}
