/*
 * Declares a Koin module that registers factories for three view models; each constructor argument
 * is resolved by type from the Koin graph when the view model is created, so every dependency must
 * be bound in some loaded module or creation fails.
 */
package app.account.viewmodel

import account.settings.AccountSettingsViewModel
import account.settings.AccountViewModel
import coin.identifier.features.account.ui.analytic.IAccountAnalyticEventsTracker
import org.koin.androidx.viewmodel.dsl.viewModel
import editprofile.EditProfileViewModel

object AccountModule {
    val module = org.koin.dsl.module {
        viewModel {
            // These nine arguments are positional, so their order must match the constructor's
            // parameter order.
            AccountSettingsViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get<IAccountAnalyticEventsTracker>()
            )
        }

        viewModel {
            // Named arguments are used here, so the parameter order does not matter.
            AccountViewModel(
                userProfileRepository = get(),
                accountSecurityStore = get(),
                premiumStateRepository = get(),
                accountBalanceUseCase = get(),
                interactor = get(),
                analyticEventsTracker = get<IAccountAnalyticEventsTracker>()
            )
        }

        viewModel {
            EditProfileViewModel(
                userProfileRepository = get(),
                accountSecurityStore = get(),
                accountBalanceUseCase = get(),
                userDataInteractor = get()
            )
        }
    }
}
