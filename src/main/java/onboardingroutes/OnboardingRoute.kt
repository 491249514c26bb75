package onboardingroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** The onboarding pages (and the survey page when remote config enables it). */
@Serializable
data object OnboardingRoute : AccountPhotoOptionsArgs
