/*
 * Runs one of three single-argument callbacks, chosen by caseIndex. Case 0 navigates back, case 1
 * builds a coin profile adapter for the result screen, and any other index parses a rate-us config
 * from JSON text.
 */
package app.coininfo.ui

import app.startup.ActionFunction1
import app.coininfo.ui2.CoinProfileAdapter
import app.coin.database.DispatchingLambda
import callbacks.OnPrivacyPolicyClicked
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.result.args.CoinInfoInResultFragment
import coin.result.args.SourceValuesProvider
import app.widgets.DispatchFunction
import core.datastore.DependencyFactory
import fragments.FragmentAction
import app.click.CallbackFunction
import handlers.FragmentCallback
import handlers.RoundedCornersTransform
import json.JsonNullDescriptor
import app.di3.DiModuleLambda
import app.auth3.RemoteConfigRepositoryImpl
import app.subscription.ui.SwitchFunction1

/**
 * One-argument callbacks; [caseIndex] picks which one this instance runs.
 */
class IndexedStateFunction1(val captured: Any?, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Navigation goes back whatever the string holds; the argument only has to be a
                // String.
                arg as String
                (captured as CoinInfoFragment).viewModel.navigateBack()
                return Unit
            }
            1 -> {
                val states = arg as Map<*, *>
                val coinInfoInResultFragment = captured as CoinInfoInResultFragment
                val screenViewModel = coinInfoInResultFragment.screenViewModel
                // The adapter gets fourteen positional callbacks, several bound to the result
                // fragment or its screenViewModel. The IndexedUnitFunction1 with case 2 is the one
                // that sends user feedback. A new adapter is built on each call.
                return CoinProfileAdapter(
                    states,
                    OnPrivacyPolicyClicked(1, coinInfoInResultFragment, screenViewModel),
                    ActionFunction1(coinInfoInResultFragment, 1),
                    DependencyFactory(coinInfoInResultFragment, 2),
                    CallbackFunction(coinInfoInResultFragment, 2),
                    IndexedUnitFunction1(coinInfoInResultFragment, 2),
                    FragmentCallback(coinInfoInResultFragment, 5),
                    SwitchFunction1(coinInfoInResultFragment, 5),
                    FragmentAction(coinInfoInResultFragment, 2),
                    DispatchFunction(coinInfoInResultFragment, 1),
                    RoundedCornersTransform(6),
                    SourceValuesProvider(0),
                    DispatchingLambda(3),
                    DiModuleLambda(5),
                    JsonNullDescriptor(1),
                )
            }
            else -> {
                val json = arg as String
                // The result depends only on the text; captured just has to pass the cast to
                // RemoteConfigRepositoryImpl before the class-level parser runs.
                captured as RemoteConfigRepositoryImpl
                return RemoteConfigRepositoryImpl.parseRateUsConfig(json)
            }
        }
    }
}
