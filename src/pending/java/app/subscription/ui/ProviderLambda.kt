/*
 * Builds, when invoked, the adapter or action that one of several fragments needs, choosing the
 * fragment type from value and casting receiver to it. Value 0 builds a SubsBannerAdapter from
 * callback objects tied to the fragment. Value 1 runs a default action. Value 2 builds a
 * CountryFilterAdapter with a flag loader taken from the global Koin root scope. Any other value
 * builds a SearchCoinInfoAdapter. The receiver must be the fragment type that its value expects.
 */
package app.subscription.ui

import app.search.popular.PopularCoinsGroupFragment
import app.search.ui.SearchCoinsFragment
import base.BaseFragment
import flag.bitmap.CountryFlagBitmapLoader2
import search.filters.SearchCoinFiltersFragment
import search.ui.SearchCoinInfoAdapter
import org.koin.core.context.GlobalContext
import ui.filters.adapters.CountryFilterAdapter
import utils.runDefaultAction

// Builds the object for one of several screens, chosen by value
class ProviderLambda(
    val receiver: BaseFragment<*>,
    val value: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (value) {
            // If the receiver is of another type, the cast throws ClassCastException.
            0 -> (receiver as DynamicSubscriptionFragment).createSubsBannerAdapter()
            1 -> {
                (receiver as SearchCoinsFragment).runDefaultAction()
                // Unit gives this branch a result, because invoke must return a value.
                Unit
            }
            2 -> (receiver as SearchCoinFiltersFragment).createCountryFilterAdapter()
            else -> (receiver as PopularCoinsGroupFragment).createSearchCoinInfoAdapter()
        }
    }
    
    private fun DynamicSubscriptionFragment.createSubsBannerAdapter(): Any {
        val onCloseBannerClicked = CloseBannerCallback(this, 0)
        val onFreeTrialClicked = FreeTrialCallback(this, 0)
        val onContinueClicked = ContinueCallback(this, 0)
        val onContinueDebugLongClickedClicked = ContinueDebugLongClickCallback(this, 0)
        val onTermsOfUseClicked = TermsOfUseCallback(this, 0)
        val onPrivacyPolicyClicked = PrivacyPolicyCallback(this, 0)
        return SubsBannerAdapter(
            onCloseBannerClicked = onCloseBannerClicked,
            onFreeTrialClicked = onFreeTrialClicked,
            onContinueClicked = onContinueClicked,
            onContinueDebugLongClickedClicked = onContinueDebugLongClickedClicked,
            onTermsOfUseClicked = onTermsOfUseClicked,
            onPrivacyPolicyClicked = onPrivacyPolicyClicked
        )
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private fun SearchCoinFiltersFragment.createCountryFilterAdapter(): Any {
        // The root scope is reached through scopeRegistry, an internal Koin API, which is why the
        // opt-in is needed; the untyped get result is then cast to the loader type.
        val koinApplication = GlobalContext.get()
        val koin = koinApplication.scopeRegistry
        val scope = koin.rootScope
        val clazz = CountryFlagBitmapLoader2::class
        val flagLoader = scope.get<Any>(clazz, null, null) as CountryFlagBitmapLoader2
        val filtersViewModel = this.viewModel
        // The bound reference captures this viewModel instance at the time the adapter is created.
        val onCountryItemClicked = filtersViewModel::onRemoveCountryFilterItemClicked
        return CountryFilterAdapter(
            countryFlagBitmapLoader = flagLoader,
            onCountryItemClicked = onCountryItemClicked 
        )
    }

    private fun PopularCoinsGroupFragment.createSearchCoinInfoAdapter(): Any {
        val viewModel = this.viewModel
        return SearchCoinInfoAdapter(
            onResultClicked = viewModel::onSearchCoinClicked
        )
    }
}
