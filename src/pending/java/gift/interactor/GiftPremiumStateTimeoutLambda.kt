package gift.interactor

import kotlinx.coroutines.flow.first

/**
 * Suspends while first() runs over the repository's premium state flow.
 */
suspend fun GiftInteractorImpl.premiumStateWithTimeout() =
    premiumStateRepository.premiumStateFlow().first()
