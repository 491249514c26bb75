/*
 * Builds the account screen, which shows either sign-in buttons or a signed-in user card above a
 * settings list, plus a subscription banner. Four Koin view models back it: `accountViewModel`
 * supplies user and action state, `settingsViewModel` supplies the settings list and receives unit
 * and currency choices, and the subscription and banner models drive the paywall banner.
 * `observeData` collects their flows only while the view is at least STARTED and routes each
 * emission to `setupUi`, `setupError` or the adapter. Results from the unit and currency dialogs
 * arrive through two nested `FragmentResultListener`s that forward the chosen value to
 * `settingsViewModel`. A confirmed sign-out result goes to `AccountViewModel.onSignOutConfirmed`.
 */
package account.settings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import units.CurrencyResultKey
import app.dialog.ErrorDialogFragment
import base.BaseFragment
import app.navigation2.applyBackTransitions
import app.navigation2.applyForwardTransitions
import app.navigation2.listenForResultCallback
import app.requestkey.NavigationRoute
import app.navigation.account.AccountOptionsNavigation
import app.subscription.banner.SubscriptionBannerBehaviour
import app.subscription.banner.SubscriptionBannerWidgetViewModel
import app.subscription.ui.SubscriptionHandler
import app.subscription.ui.SubscriptionViewModel
import app.ui2.lifecycleAdapterDelegate
import viewext.bindText
import viewext.getRootInsets
import viewext.loadImage
import route.currency.UnitResultKey
import app.util.dpToPx
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.data.model.UnitSystem
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.core.ui.view.subs.SubscriptionBannerCard
import coin.identifier.features.account.ui.databinding.FragmentAccountBinding
import coin.identifier.features.account.ui.units.MeasureUnitsUi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Account screen: shows the sign-in options or the signed-in user card,
 * together with the settings list.
 */
class AccountFragment : BaseFragment<AccountViewModel>(R.layout.fragment_account),
    SubscriptionBannerBehaviour, SubscriptionHandler {

    private val binding by viewBinding(FragmentAccountBinding::bind)

    private val accountViewModel by viewModel<AccountViewModel>()
    private val paywallViewModel by viewModel<SubscriptionViewModel>()
    private val settingsViewModel by viewModel<AccountSettingsViewModel>()
    /**
     * The banner view model is created with `SubscriptionSource.ACCOUNT`, passed as a Koin
     * parameter through `parametersOf`.
     */
    private val bannerViewModel by viewModel<SubscriptionBannerWidgetViewModel> {
        parametersOf(SubscriptionSource.ACCOUNT)
    }

    /**
     * Setup simple list with recycler view
     */
    private val settingsAdapter: AccountSettingsAdapter by lifecycleAdapterDelegate {
        // Row clicks in the settings list go straight to `settingsViewModel.onSettingClick`.
        AccountSettingsAdapter(settingsViewModel::onSettingClick)
    }

    /**
     * Returns the same instance as `accountViewModel`, so the base class and this fragment work on
     * one `AccountViewModel`.
     */
    override val viewModel: AccountViewModel
        get() = accountViewModel

    override val subscriptionBannerViewModel: SubscriptionBannerWidgetViewModel
        get() = bannerViewModel

    override val subscriptionViewModel: SubscriptionViewModel
        get() = paywallViewModel

    /**
     * `isVisible = false` sets the banner to GONE, so it no longer takes space in the layout.
     */
    override fun setBannerVisible(subsBannerCard: SubscriptionBannerCard, isVisible: Boolean) {
        subsBannerCard.isVisible = isVisible
    }

    /**
     * Banner clicks reach this through the callback set up in `loadViews`.
     */
    override fun onSubscriptionClick(paywallViewModel: SubscriptionViewModel, view: View) {
        openSubscription(paywallViewModel, view, false)
    }

    /**
     * Define scroll position and gain effect by scrolling the header
     */
    private fun updateScrollListener(enableScrollEffect: Boolean) {
        // Reads the binding once, so that both listeners below close over the same binding
        // instance.
        val activeBinding = binding
        if (enableScrollEffect) {
            // The header becomes fully opaque after 120dp of scroll, and the alpha is `scrollY`
            // divided by that limit, capped at 1. For example, at 3x density the limit is 360px: a
            // `scrollY` of 90 gives 0.25, and 400 gives 1.
            val headerLimitPx = dpToPx(120).roundToInt()
            val scrollContainer = activeBinding.scrollContainer
            // The scroll listener only fires when the scroll position changes, so this sets the
            // starting alpha from the current position before the next draw. This matters when the
            // view already has a scroll offset.
            scrollContainer.doOnPreDraw {
                val pixelOffset = scrollContainer.scrollY
                val progress = if (pixelOffset >= headerLimitPx) {
                    1f
                } else {
                    pixelOffset / headerLimitPx.toFloat()
                }
                activeBinding.titleBar.setBackgroundColorAlpha(progress)
            }
            // Setting a new scroll-change listener replaces any earlier one, so repeated calls do
            // not stack listeners.
            activeBinding.scrollContainer.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                val progress = if (scrollY >= headerLimitPx) {
                    1f
                } else {
                    scrollY / headerLimitPx.toFloat()
                }
                activeBinding.titleBar.setBackgroundColorAlpha(progress)
            }
        } else {
            // With the effect off, the header stays fully opaque and scrolling no longer changes
            // its alpha.
            activeBinding.apply {
                titleBar.setBackgroundColorAlpha(1f)
                scrollContainer.setOnScrollChangeListener(null)
            }
        }
    }

    override fun observeData() {
        super.observeData()

        setupSubscriptionBannerData(binding.subsBannerCard)
        // Creates the subscription view model
        subscriptionViewModel

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled when the view drops below STARTED and restarted when it
            // returns. Each flow runs in its own child coroutine because `collect` suspends and
            // would otherwise block the flows after it.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeState(settingsViewModel)
                }
                launch { observeState(subscriptionViewModel) }
                launch {
                    // Null user states are skipped, so the screen keeps whichever layout it showed
                    // last.
                    accountViewModel.userState.filterNotNull().collect {
                        setupUi(it)
                    }
                }
                launch {
                    accountViewModel.errorState.collect {
                        setupError(it)
                    }
                }
                launch {
                    settingsViewModel.settingsState.collect {
                        // Every emitted settings list replaces the adapter's contents.
                        settingsAdapter.submit(it)
                    }
                }
            }
        }
    }

    /**
     * Switch between the sign-in section and the signed-in user card
     */
    private fun setupUi(userState: AccountUserState) {
        // Only `RealUser` shows the user card with the header at full opacity. Every other state
        // shows the sign-in buttons and turns on the scroll-driven header fade.
        when (userState) {
            is AccountUserState.RealUser -> {
                updateScrollListener(false)

                binding.signInButtons.root.isVisible = false
                binding.premiumCard.root.isVisible = true
                binding.premiumCard.apply {
                    userName.bindText(userState.name)
                    signedViaLabel.bindText(userState.provider)
                    // The avatar is loaded with a circle crop.
                    userAvatar.loadImage(userState.avatar) { circleCrop() }
                    // The premium label appears only when the user is premium.
                    premiumLabel.isVisible = userState.premium
                }
            }

            else -> {
                updateScrollListener(true)

                binding.signInButtons.root.isVisible = true
                binding.premiumCard.root.isVisible = false
            }
        }
    }

    /**
     * Show the loading overlay or the error dialog
     */
    private fun setupError(error: AccountActionState) {
        // The loading overlay is GONE for the error and idle states and visible for both
        // in-progress states.
        binding.loadingLayout.root.apply {
            when (error) {
                is AccountActionState.ErrorState -> {
                    isGone = true
                    // `IdleState` is written to `viewModel.state` before the error dialog is
                    // shown.
                    viewModel.state.value = AccountActionState.IdleState
                    val dialog = ErrorDialogFragment()
                    // The dialog receives the name of the `ErrorMessageUi` value mapped from the
                    // throwable, together with a cancelable flag of true.
                    dialog.arguments = bundleOf(
                        "ErrorMessage" to ErrorMessageUi.fromThrowable(error.throwable).name,
                        "ErrorMessageCancelable" to true
                    )
                    // The dialog is shown on `childFragmentManager`, so it belongs to this
                    // fragment rather than to the activity.
                    dialog.show(childFragmentManager, "ErrorDialogFragment")
                }

                AccountActionState.IdleState -> {
                    isGone = true
                }

                // Sign-in and sign-out progress are handled the same way here: both only show the
                // overlay.
                AccountActionState.SignInInProgressState,
                AccountActionState.SignOutInProgressState -> {
                    isVisible = true
                }
            }
        }
    }

    override fun setupComponents() {
        applyForwardTransitions()
    }

    override fun navigateTo(route: NavigationRoute) {
        // AccountOptionsNavigation clears the exit and reenter transitions, and any other
        // destination gets the back transitions.
        when (route) {
            is AccountOptionsNavigation -> {
                exitTransition = null
                reenterTransition = null
            }

            else -> {
                applyBackTransitions()
            }
        }

    }

    override fun setupListeners() {
        // Both dialog results are delivered through `parentFragmentManager` under each key's
        // `targetRequestKey`. Passing `this` as the lifecycle owner means a result is delivered
        // only once this fragment is at least STARTED, and the listener is removed when the
        // fragment is destroyed.
        val unitKey = UnitResultKey
        parentFragmentManager.setFragmentResultListener(
            unitKey.targetRequestKey,
            this,
            MeasureUnitsResultListener(unitKey, this)
        )
        val currencyKey = CurrencyResultKey
        parentFragmentManager.setFragmentResultListener(
            currencyKey.targetRequestKey,
            this,
            CurrencyResultListener(currencyKey, this)
        )
        // Sign-out goes ahead only when the result is `"result_ok"`; any other value is ignored.
        listenForResultCallback(AccountRequestKeys.SIGN_OUT) {
            if (it == "result_ok") viewModel.onSignOutConfirmed()
        }
    }

    override fun initViews() {
        val root = binding.root
        // The top inset sets the height of the status-bar spacers in both headers, and the bottom
        // inset becomes bottom padding on the settings list.
        val insets = root.getRootInsets(typeMask = 519)
        binding.signInButtons.spaceLikeStatusBar.updateLayoutParams { height = insets.top }
        binding.premiumCard.spaceLikeStatusBar.updateLayoutParams { height = insets.top }
        binding.settingsList.updatePadding(bottom = insets.bottom)
        // Every later insets dispatch repeats the same sizing. The insets are returned unconsumed,
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val barInsets = view.getRootInsets(windowInsets, 519)
            binding.signInButtons.spaceLikeStatusBar.updateLayoutParams { height = barInsets.top }
            binding.premiumCard.spaceLikeStatusBar.updateLayoutParams { height = barInsets.top }
            binding.settingsList.updatePadding(bottom = barInsets.bottom)
            windowInsets
        }
    }

    override fun loadViews() {
        // Insets are applied before the click listeners and the adapter are attached.
        initViews()
        with(binding) {
            titleBar.setOnBackClickListener {
                navigateBack()
            }
            signInButtons.apply {
                firstSignInButton.setOnClickListener { viewModel.onFirstSignInClick() }
                secondSignInButton.setOnClickListener { viewModel.onSecondSignInClick() }
            }
            premiumCard.actionButton.setOnClickListener { viewModel.onActionClick() }
            // Banner taps are routed through `onSubscriptionClick`, which opens the subscription
            // flow with the shared `subscriptionViewModel`.
            bindSubscriptionBanner(subsBannerCard) {
                onSubscriptionClick(subscriptionViewModel, subsBannerCard)
            }

            /**
             * Setup simple list with recycler view
             */
            settingsList.adapter = settingsAdapter
        }
    }

    /**
     * Handles the measure units dialog result
     */
    private class MeasureUnitsResultListener(
        private val resultKey: UnitResultKey,
        private val context: AccountFragment
    ) : FragmentResultListener {
        /**
         * On `"result_ok"`, the choice is read from a nested bundle stored under
         * `"key_data_bundle"`. A missing nested bundle makes the method return silently, and a
         * value that is not a `MeasureUnitsUi` throws `IllegalAccessException` naming the request
         * key. `"result_cancel"`, any other status and a missing status all do nothing.
         */
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            when (result.getString("key_status")) {
                "result_ok" -> {
                    val data = result.getBundle("key_data_bundle") ?: return
                    val value = data.get("key_data_bundle")
                    val converted = if (value is MeasureUnitsUi) {
                        value
                    } else {
                        throw IllegalAccessException(
                            "Wrong data type! ${resultKey.targetRequestKey} $value"
                        )
                    }

                    // The UI choice maps to the data model: `IMPERIAL` becomes `IMPERIAL_US` and
                    // `METRIC` stays `METRIC`. The `when` has no `else` branch, so a new
                    // `MeasureUnitsUi` value will not compile until it is mapped here.
                    val unitSystem = when (converted) {
                        MeasureUnitsUi.IMPERIAL -> UnitSystem.IMPERIAL_US
                        MeasureUnitsUi.METRIC -> UnitSystem.METRIC
                    }
                    // A nested class may read the fragment's private `settingsViewModel` through
                    // the `context` reference.
                    context.settingsViewModel.setUnitSystem(unitSystem)
                }

                "result_cancel" -> {
                }
            }
        }
    }

    /**
     * Handles the currency dialog result
     */
    private class CurrencyResultListener(
        private val resultKey: CurrencyResultKey,
        private val context: AccountFragment
    ) : FragmentResultListener {
        /**
         * Uses the same status and nested-bundle handling as the units listener, but expects a
         * `String` currency code.
         */
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            when (result.getString("key_status")) {
                "result_ok" -> {
                    val data = result.getBundle("key_data_bundle") ?: return
                    val value = data.get("key_data_bundle")
                    val converted = if (value is String) {
                        value
                    } else {
                        throw IllegalAccessException(
                            "Wrong data type! ${resultKey.targetRequestKey} $value"
                        )
                    }

                    // The currency code is passed on exactly as received, with no validation at
                    // this point.
                    context.settingsViewModel.setCurrencyCode(converted)
                }

                "result_cancel" -> {
                }
            }
        }
    }
}
