package coin.identifier.app.di

import H1.b_2
import android.content.Context
import modules.CoinLookupAction
import xg.c_2

class KoinGraphInitializer : b_2<tg.b_2> {
    @Throws(c_2::class)
    override fun b(context: Context): tg.b_2 {
        val appDeclaration = CoinLookupAction(context, 0)
        val globalContext = vg.a_2.a
        // Starts the global Koin application; fails if one is already running
        return synchronized(globalContext) {
            val koinApplication = tg.b_2()
            // Checked inside the lock so two concurrent starts cannot both register an
            // application.
            if (vg.a_2.b != null) {
                throw c_2("A Koin Application has already been started")
            }
            vg.a_2.b = koinApplication.a
            appDeclaration.invoke(koinApplication)
            koinApplication.a.a()
            koinApplication
        }
    }

    /**
     * Declares no initializers that must run before this one.
     */
    override fun a(): List<Class<out b_2<*>>> = emptyList()
}
