package modules

import androidx.room.Room
import coin.identifier.core.database.CoinDatabase
import newsdata.TimeProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The definitions of appModule (app/di/definitions/KoinModuleInitializer.kt) whose classes are in
 * the build; that file comes in when the rest of its classes do.
 */
val appModule: Module = module {
    // A factory, so each injection gets a new TimeProvider; nothing is shared between callers.
    factoryOf(::TimeProvider)
}

/**
 * The database definition (ServiceFactories case 3, which ModuleAndDaoFunction registers as a single).
 */
val databaseModule: Module = module {
    // single keeps one CoinDatabase per Koin container and builds it on first request.
    // Multi-instance invalidation lets other Room instances on the same file see table changes.
    // The migrations from versions 1..10 (app.database.migrations.Migration1To2 .. Migration10To11)
    // are not in the tree, so an older database file cannot be opened yet.
    single<CoinDatabase> {
        Room.databaseBuilder(androidContext(), CoinDatabase::class.java, "CoinDatabase")
            .enableMultiInstanceInvalidation()
            .build()
    }
}
