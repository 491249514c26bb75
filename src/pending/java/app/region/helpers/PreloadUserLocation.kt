/*
 * Each async job writes its own field on owner, so the four jobs run concurrently without sharing
 * a result; each location job reads locationSource.value on its own. awaitAll resumes with the
 * first failure, and the fourth job computes the primary result before the secondary one.
 */
package app.region.helpers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Runs the four preload jobs in parallel and waits for all of them. */
internal suspend fun CoroutineScope.preloadUserLocation(owner: RegionHelperImpl) = awaitAll(
    this.async {
        val locationSource = owner.sourceHolder.locationSource.value
        owner.userLocation = locationSource.loadUserLocation()
    },
    this.async {
        val locationSource = owner.sourceHolder.locationSource.value
        owner.secondLocation = locationSource.loadSecondLocation()
    },
    this.async {
        val locationSource = owner.sourceHolder.locationSource.value
        owner.thirdLocation = locationSource.loadThirdLocation()
    },
    this.async {
        owner.primaryResult = owner.computePrimaryResult(true)
        owner.secondaryResult = owner.computeSecondaryResult(true)
    }
)
