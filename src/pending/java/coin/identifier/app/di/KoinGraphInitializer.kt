package coin.identifier.app.di

import androidx.startup.Initializer
import android.content.Context
import modules.CoinLookupAction
import org.koin.core.error.KoinApplicationAlreadyStartedException

class KoinGraphInitializer : Initializer<org.koin.core.KoinApplication> {
    @Throws(KoinApplicationAlreadyStartedException::class)
    override fun create(context: Context): org.koin.core.KoinApplication {
        val appDeclaration = CoinLookupAction(context, 0)
        val globalContext = org.koin.core.context.GlobalContext
        // Starts the global Koin application; fails if one is already running
        return synchronized(globalContext) {
            val koinApplication = org.koin.core.KoinApplication.init()
            // Checked inside the lock so two concurrent starts cannot both register an
            // application.
            if (org.koin.core.context.GlobalContext._koin != null) {
                throw KoinApplicationAlreadyStartedException("A Koin Application has already been started")
            }
            org.koin.core.context.GlobalContext._koin = koinApplication.koin
            appDeclaration.invoke(koinApplication)
            koinApplication.koin.createEagerInstances()
            koinApplication
        }
    }

    /**
     * Declares no initializers that must run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
