/*
 * Shows a subscription screen whose content is an HTML banner loaded through SmartNews into a
 * child fragment container. showBanner picks an event name, builds the banner component and
 * fragment, and starts the load. The load callback swaps the banner fragment into
 * fragmentContainer and launches bannerFlow. The view model's isLoading flow keeps the container
 * hidden while loading and fades it in afterwards. Most navigation commands fade the container out
 * before they are carried out, and a result from a child destination either closes the screen or
 * clears the progress state.
 */
package coin.identifier.features.subscription.ui.sn

import android.os.Build
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bannerconfig.BannerConfig
import bannerevents.BannerCallback
import bannerloader.DefaultBannerLoader
import bannerscript.ScriptInjector
import bannerui.BannerFragmentHost
import bannerui.SmartNewsBannerFragment
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.subscription.ui.databinding.FragmentSnDynamicSubscriptionBinding
import entrypoint.EntryPoint
import app.navigation2.listenForResultCallback
import htmlbanner.HtmlBannerComponent
import kotlinx.coroutines.launch
import navigation.Navigator.Back
import navigation.Navigator.Command
import navigation.Navigator.Navigate
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import smartnews.SmartNews
import subscription.DynamicSubscriptionArgs
import subscription.DynamicSubscriptionDestinations
import timber.log.Timber
import transition.FadeTransition
import viewmodel.SubscriptionViewModel

class SnDynamicSubscriptionFragment :
    BaseFragment<SubscriptionViewModel>(R.layout.fragment_sn_dynamic_subscription) {

    private val binding by viewBinding(FragmentSnDynamicSubscriptionBinding::bind)

    /**
     * Reads the args once, on first access, using the typed getParcelable overload on API 33+ and
     * the untyped one below that; the !! makes a missing or wrongly typed entry throw at that
     * first access.
     */
    private val args: DynamicSubscriptionArgs by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            requireArguments().getParcelable(
                "DynamicSubscriptionArgs",
                DynamicSubscriptionArgs::class.java
            )
        } else {
            requireArguments().getParcelable<DynamicSubscriptionArgs>("DynamicSubscriptionArgs")
        }!!
    }

    /**
     * Koin builds the view model with these args as its parameter, so creating the view model also
     * needs the arguments to be present.
     */
    private val subscriptionViewModel: SubscriptionViewModel by viewModel {
        parametersOf(args)
    }

    override fun provideViewModel(): SubscriptionViewModel {
        return subscriptionViewModel
    }

    override fun handleCommand(command: Command) {
        when (command) {
            is Navigate -> {
                // Handing off to the plain dynamic subscription screen navigates at once, without
                // the fade.
                if (command.destinationId == R.id.action_snDynamicSubscriptionFragment_to_dynamicSubscriptionFragment) {
                    super.handleCommand(command)
                } else {
                    // Other destinations fade the container to transparent over 120 ms, and the
                    // navigation runs only in the end action, after the banner has disappeared.
                    with(binding.fragmentContainer) {
                        clearAnimation()
                        animate()
                            .alpha(0f)
                            .setInterpolator(AccelerateInterpolator())
                            .setDuration(120)
                            .withEndAction { super.handleCommand(command) }
                            .start()
                    }
                }
            }
            is Back -> {
                // Back uses the same 120 ms fade before it delegates.
                with(binding.fragmentContainer) {
                    clearAnimation()
                    animate()
                        .alpha(0f)
                        .setInterpolator(AccelerateInterpolator())
                        .setDuration(120)
                        .withEndAction { super.handleCommand(command) }
                        .start()
                }
            }
            else -> super.handleCommand(command)
        }
    }

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, is cancelled on stop and
            // restarts on each return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    provideViewModel().isLoading.collect { isLoading ->
                        if (isLoading) {
                            // Hides the banner content while loading so that a half-rendered page
                            // is not seen.
                            binding.fragmentContainer.alpha = 0f
                        } else {
                            binding.progressView.isVisible = false
                            // Fades in only from fully transparent, so a false emission while the
                            // container is already visible does not restart the fade; for example,
                            // true sets alpha to 0 and a later false brings it to 1 over 1000 ms.
                            if(binding.fragmentContainer.alpha == 0f) {
                                binding.fragmentContainer
                                    .animate()
                                    .alpha(1f)
                                    .setInterpolator(DecelerateInterpolator())
                                    .setDuration(1000)
                                    .start()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setupListeners() {
    }

    override fun setupTransitions() {
        // Entries from onboarding get no fade enter or return transition.
        if (args.entryPoint != EntryPoint.ONBOARDING) {
            enterTransition = FadeTransition(1)
            returnTransition = FadeTransition(2)
        }
    }

    override fun onExitAnimation(cls: Int) {
        exitTransition = FadeTransition(2)
    }

    override fun setupResultListener() {
        // A status of "result_ok" closes the screen; any other status only turns progress off.
        listenForResultCallback(DynamicSubscriptionDestinations.KEY_RESULT) { status ->
            provideViewModel().run {
                if(status == "result_ok") {
                    closeEvent.emit()
                } else {
                    progressEvent.emit(false)
                }
            }
        }
    }

    override fun showBanner() {
        // Fails before anything is built if SmartNews has not been initialized.
        if (SmartNews.instance == null) throw Exception("SmartNews need to be initialized")
        with(provideViewModel()) {
            // The event name comes from the view model's args when set. Otherwise it is
            // "special_offer" if an offer is available, else it is mapped from the entry point
            // with "tap_banner" as the default. Example: no event name, no offer and
            // UPSALE_COINS_LIMIT gives "limit_coins_banner".
            val eventName = this.args.eventName ?: if (specialOfferProvider.isAvailable()) {
                "special_offer"
            } else {
                when(this.args.entryPoint) {
                    EntryPoint.UPSALE_COLLECTION_LIMIT -> "limit_collection_banner"
                    EntryPoint.UPSALE_IDENTIFICATION_LIMIT -> "limit_identification_banner"
                    EntryPoint.UPSALE_COINS_LIMIT -> "limit_coins_banner"
                    EntryPoint.ONBOARDING -> "onboarding_banner"
                    EntryPoint.TMP_CENTER -> "tap_banner"
                    EntryPoint.CONVERTER -> "tap_banner"
                    EntryPoint.TO_PREMIUM_DIALOG -> "tap_banner"
                    EntryPoint.VALUATION -> "tap_banner"
                    EntryPoint.IMAGE_ENHANCER -> "tap_banner"
                    EntryPoint.BACKSIDE_COIN -> "tap_banner"
                    EntryPoint.BACKSIDE_BILL -> "tap_banner"
                    EntryPoint.MSG_CENTER -> "tap_banner"
                    EntryPoint.LAUNCH -> "launch_banner"
                    else -> "tap_banner"
                }
            }
            val callback = object : BannerCallback {
                override fun onBannerFragment(
                    event: String,
                    bannerUrl: String,
                    bannerFragment: SmartNewsBannerFragment
                ) {
                    Timber.tag(TAG).d("onShowBannerFragment: event=$event bannerUrl=$bannerUrl")
                    // Replace, rather than add, keeps at most one banner fragment in the container
                    // if the callback fires again.
                    childFragmentManager.commit {
                        replace(
                            R.id.fragmentContainer,
                            bannerFragment,
                            "BannerFragment"
                        )
                    }

                    // Launched in the view lifecycle scope, so bannerFlow is cancelled when the
                    // view is destroyed.
                    viewLifecycleOwner.lifecycleScope.launch {
                        with(this@SnDynamicSubscriptionFragment) {
                            bannerFlow(
                                bannerFragment
                            )
                        }
                    }
                }

                override fun onNativeReviewDialog() {
                    Timber.tag(TAG).d("onShowNativeReviewDialog")
                }

                override fun onGooglePlayReviewPage() {
                    Timber.tag(TAG).d("onShowGooglePlayReviewPage")
                }

                // Load errors are logged and then handed to the view model.
                override fun onError(error: Exception) {
                    Timber.tag(TAG).e(error)
                    provideViewModel().onBannerLoadError()
                }
            }

            // The instance is read again and null-checked, because the earlier check does not
            // smart-cast this separate read.
            val smartNews = SmartNews.instance
                ?: throw Exception("SmartNews need to be initialized")
            val logger = smartNews.loggerProvider.getLogger()
            val component = HtmlBannerComponent(
                logger,
                BannerConfig(),
                ScriptInjector("injectdata"),
                DefaultBannerLoader(),
                6000L
            )
            logger.debug("HtmlBannerComponent", "HtmlBannerComponent.build()")
            val bannerFragment = SmartNewsBannerFragment()
            // The component and event name travel to the banner fragment as arguments under these
            // keys.
            bannerFragment.arguments = Bundle().apply {
                putParcelable("HtmlBannerComponentKey", component)
                putString("HtmlBannerEventNameKey", eventName)
            }
            // Starts loading before the fragment is attached; the fragment reaches the screen only
            // through the callback's onBannerFragment.
            bannerFragment.eventController.load(
                bannerFragment.eventName,
                callback,
                bannerFragment,
                BannerFragmentHost(bannerFragment)
            )
        }
    }

    companion object {
        /**
         * Tag for the Timber logs in the banner callback.
         */
        private const val TAG = "SnSubscriptionFragment"
    }
}
