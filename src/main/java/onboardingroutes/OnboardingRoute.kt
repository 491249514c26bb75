package onboardingroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The onboarding pages (and the survey page when remote config enables it). */
@Serializable
data object OnboardingRoute : NavigationRoute
