package app.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.component.ContainerComponent
import app.container.Container
import app.di.WorkerRequest
import app.value.of
import app.work.BaseWorkerFactory

class AppWorkerFactory(
) : BaseWorkerFactory(), ContainerComponent {

    /**
     * The getter runs on every access, so each worker creation reads the current container.
     */
    override val koin: Container
        get() = ContainerComponent.Defaults.container()

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker {
        // Workers are resolved from the registry by requested class name rather than constructed
        // here.
        return koin.registry.resolver.resolve(
            clazz = ListenableWorker::class,
            qualifier = workerClassName.of(),
            parameters = WorkerRequest(workerParameters, 3)
        )
    }
}
