package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AppWorkerFactory(
) : WorkerFactory(), KoinComponent {

    /**
     * The getter runs on every access, so each worker creation reads the current container.
     */
    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker {
        // Workers are resolved from the registry by requested class name rather than constructed
        // here (the worker { } definitions are qualified by the worker's class name and take the
        // WorkerParameters as their parameter).
        return getKoin().get(
            clazz = ListenableWorker::class,
            qualifier = named(workerClassName),
            parameters = { parametersOf(workerParameters) }
        )
    }
}
