/*
 * Supplies Koin wiring for syncing user data. coreModule is a Module whose declaration is a
 * KoinModuleInitializer instance. CoreModule is a definition function that Koin calls with a Scope
 * and parameters to build a SyncUserDataUseCase from six dependencies it resolves from that scope.
 */
package app.di4

import app.coininfo.CoinInfoSyncer
import h6.CoinCollectionsRepository
import app.history2.CoinRecognitionHistoryRepository
import app.di.definitions.KoinModuleInitializer
import repository.LangRepository
import app.sync2.SyncUserDataUseCase
import app.user.profile.UserProfileRepository
import content.update.ContentRepository
import org.koin.core.module.Module
import app.di2.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module

object CoreModuleHolder {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val coreModule: Module = module(moduleDeclaration = KoinModuleInitializer(1) as ModuleDeclaration)

    class CoreModule : (Scope, ParametersHolder) -> SyncUserDataUseCase {
        // Each dependency is resolved by its local's declared type, so all six must be defined in
        // modules visible to this scope. The parameters are ignored. Arguments are positional, so
        // their order must track the SyncUserDataUseCase constructor.
        override operator fun invoke(scope: Scope, parameters: ParametersHolder): SyncUserDataUseCase {
            val userProfileRepository: UserProfileRepository = scope.get()
            val coinRecognitionHistoryRepository: CoinRecognitionHistoryRepository = scope.get()
            val coinCollectionsRepository: CoinCollectionsRepository = scope.get()
            val contentRepository: ContentRepository = scope.get()
            val langRepository: LangRepository = scope.get()
            val coinInfoSyncer: CoinInfoSyncer = scope.get()
            return SyncUserDataUseCase(
                userProfileRepository,
                coinRecognitionHistoryRepository,
                coinCollectionsRepository,
                contentRepository,
                langRepository,
                coinInfoSyncer,
            )
        }
    }
}
