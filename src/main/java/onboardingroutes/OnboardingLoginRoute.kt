package onboardingroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The first screen of a new user: the splash animation and the sign-in choices. */
@Serializable
data object OnboardingLoginRoute : NavigationRoute
