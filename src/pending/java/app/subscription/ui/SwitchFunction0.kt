/*
 * Wraps a receiver and a case index into a no-argument function. When invoked, it casts the
 * receiver to the type its branch needs, so a mismatched receiver throws ClassCastException. Each
 * branch either launches a job on a view model's scope and returns Unit, or builds and returns an
 * object such as a DAO, Koin parameters or an adapter.
 */
package app.subscription.ui

import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import app.coin.database.CurrentUserDaoImpl
import coin.identifier.core.database.CoinDatabase_Impl
import coin.identifier.features.onboarding.ui.OnboardingFragment
import coin.identifier.features.onboarding.ui.OnboardingPageAdapter
import coin.result.args.CoinInfoInResultArgsReader
import coin.result.args.CoinInfoInResultFragment
import kotlinx.coroutines.launch

/**
 * Parameterless callback that runs the branch selected by [caseIndex] against [receiver].
 */
class SwitchFunction0(val receiver: Any?, val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val viewModel = (receiver as SubscriptionViewModel).viewModel
            viewModel.viewModelScope.launch(block = SubscriptionActionJob(viewModel, null))
            Unit
        }
        1 -> CurrentUserDaoImpl(receiver as CoinDatabase_Impl)
        2 -> {
            val arguments = (receiver as CoinInfoInResultFragment).requireArguments()
            // From API 33 the arguments go through CoinInfoInResultArgsReader, while older
            // versions read the Parcelable stored under the CoinInfoInResultArgs key.
            val args: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                CoinInfoInResultArgsReader.read(arguments) as Parcelable?
            } else {
                arguments.getParcelable("CoinInfoInResultArgs")
            }
            // The non-null assertion throws when the bundle holds no arguments under that key.
            org.koin.core.parameter.parametersOf(args!!)
        }
        else -> OnboardingPageAdapter((receiver as OnboardingFragment).viewModel::onSurveyOptionClick)
    }
}
