/*
 * Suspendable function object that ignores its scope and returns the interactor's UMP
 * consent-update result.
 */
package app.consent

import kotlinx.coroutines.CoroutineScope

class RequestConsentInfoUpdateContinuation2(
    private val interactor: UserConsentStatusInteractor
) : suspend (CoroutineScope) -> Result<Any?> {
    override suspend fun invoke(scope: CoroutineScope): Result<Any?> {
        return interactor.googleUmpManager.requestConsentInfoUpdate()
    }
}
