package coin.identifier.app.di

import androidx.startup.Initializer
import android.content.Context
import modules.CoinLookupAction
import org.koin.core.error.KoinApplicationAlreadyStartedException

class KoinGraphInitializer : Initializer<org.koin.core.KoinApplication> {
    @Throws(KoinApplicationAlreadyStartedException::class)
    override fun create(context: Context): org.koin.core.KoinApplication {
        val appDeclaration = CoinLookupAction(context, 0)
        // Starts the global Koin application (startKoin: under the GlobalContext lock it registers
        // the application, runs the declaration and creates the eager instances); fails with
        // KoinApplicationAlreadyStartedException if one is already running
        return org.koin.core.context.startKoin(appDeclaration)
    }

    /**
     * Declares no initializers that must run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
