package app.sync2

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * SyncUserDataWorker's block: runs [useCase] with the worker's input and answers its Boolean.
 */
class SyncUserDataInvoke(
    private val useCase: SyncUserDataUseCase,
    private val fullDataLoad: Boolean,
    private val langUpdated: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = useCase(fullDataLoad, langUpdated)
}
