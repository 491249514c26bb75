package account.settings

import app.requestkey.RequestKeyHolder
import app.user.profile.UserProfileRepository
import repository.PremiumStateRepository

// The account screen's calls under the names AccountFragment and AccountViewModel use, joined to the
// members in the build.

/** The key a result listener is registered under. */
internal val RequestKeyHolder<*>.targetRequestKey: String get() = requestKey

internal val UserProfileRepository.userProfileFlow get() = getUserProfileFlow()

internal val PremiumStateRepository.premiumStateFlow get() = observePremiumState()
