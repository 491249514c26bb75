/*
 * Runs two warm-up calls concurrently in the given scope, one against the configured upload URL
 * with the attempt count plus one and one general call, and returns both results in that order.
 */
package recognition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class WarmUp(
    private val scope: CoroutineScope,
    private val repository: CoinRecognitionRepositoryImpl,
    private val state: RecognitionState.Remote
) {

    suspend operator fun invoke() = listOf(
        scope.async {
            repository.imageRemoteDataSource.warmUpImage(
                state.commonConfig.attempt + 1,
                state.commonConfig.uploadUrl
            )
        },
        scope.async {
            repository.imageRemoteDataSource.warmUp()
        }
    ).awaitAll()
}
