package onboardingroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** The first screen of a new user: the splash animation and the sign-in choices. */
@Serializable
data object OnboardingLoginRoute : AccountPhotoOptionsArgs
