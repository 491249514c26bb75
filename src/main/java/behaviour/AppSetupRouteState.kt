/*
 * Holds a read-only system bars style that starts as a default SystemBarsStyle, plus two fixed
 * sets of route names, where every name in exemptRoutes is also in setupRoutes.
 */
package behaviour

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.main.SystemBarsStyle

class AppSetupRouteState {
    private val _stateFlow: MutableStateFlow<SystemBarsStyle> =
        MutableStateFlow(SystemBarsStyle())

    /**
     * Collectors get a read-only view and cannot replace the style through it.
     */
    val stateFlow: StateFlow<SystemBarsStyle> = _stateFlow.asStateFlow()

    val setupRoutes = setOf(
        "OnboardingLoginRoute",
        "OnboardingRoute",
        "SnDynamicSubscriptionRoute",
        "DynamicSubscriptionRoute",
        "CaptureCoinsRoute",
        "CropCoinImageRoute",
        "GalleryRoute",
        "CaptureUserPhotoRoute",
        "CropUserPhotoRoute",
        "AppUpdateMandatoryRoute",
    )

    /**
     * Five of the ten setup route names, repeated here as a separate set.
     */
    val exemptRoutes = setOf(
        "OnboardingLoginRoute",
        "OnboardingRoute",
        "SnDynamicSubscriptionRoute",
        "DynamicSubscriptionRoute",
        "AppUpdateMandatoryRoute",
    )
}
