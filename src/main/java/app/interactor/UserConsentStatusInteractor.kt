package app.interactor

import coin.identifier.core.utils.managers.IGoogleUmpManager

/**
 * The user's consent (Google's UMP) for the app's screens. MainActivityViewModel only takes it; the
 * members its other users call come with them.
 */
class UserConsentStatusInteractor(
    val googleUmpManager: IGoogleUmpManager,
)
