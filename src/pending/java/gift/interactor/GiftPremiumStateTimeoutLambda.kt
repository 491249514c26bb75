package gift.interactor

import Jf.j

/**
 * Suspends while j() runs over the repository's premium state flow.
 */
suspend fun GiftInteractorImpl.premiumStateWithTimeout() =
    premiumStateRepository.premiumStateFlow().j()
