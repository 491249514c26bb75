package app.subscription.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

// The banner page's callbacks (SubsBannerAdapter), which R8 merged into shared callback classes (ProviderLambda's
// CloseBannerCallback, FreeTrialCallback, ContinueCallback, ..., SwitchFunction0Lazy).

/** The free-trial switch picks the offer with or without the trial. */
internal fun DynamicSubscriptionViewModel.onFreeTrialClicked(isChecked: Boolean) {
    isPremiumState.value = isChecked
}

internal fun DynamicSubscriptionViewModel.onContinueTapped() {
    viewModelScope.launch { onContinueClicked() }
}

internal fun DynamicSubscriptionViewModel.onTermsOfUseClicked() = navigateToUrl("https://company.example/terms/")

internal fun DynamicSubscriptionViewModel.onPrivacyPolicyClicked() = navigateToUrl("https://company.example/app_android/privacy/")

/** The billing connection dialog's answer (TrialOfferBanner): its positive button tries to connect again. */
internal fun DynamicSubscriptionFragment.handle(result: String) {
    if (result == "result_ok") viewModel.billingConnectionManager.connect()
}

/** The page for the current state is on screen (the adapter applied it); nothing in the tree waits for it. */
internal fun DynamicSubscriptionViewModel.onContentLoaded() {
    Timber.d("paywall page shown: ${variantState.value.id}")
}
