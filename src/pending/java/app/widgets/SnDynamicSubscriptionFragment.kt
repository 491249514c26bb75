/*
 * Hosts an HTML banner in a child container and fades that container in and out around loading and
 * navigation. showBanner picks an event name, builds an HtmlBannerComponent and an
 * HtmlBannerFragment carrying it, and registers callbacks with the banner controller. The fragment
 * enters the container only when onShowBannerFragment fires, which also starts the view model's
 * banner observation. observeData hides the container while loading and fades it in afterwards,
 * and handleCommand fades it out before most navigation. SmartNews.instance must be set before
 * showBanner runs, or it throws.
 */
package app.widgets

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.banner.html.DefaultComponentFactory
import app.banner.html.HtmlBannerComponent
import app.banner.html.HtmlBannerFragment
import app.banner.html.InjectDataProvider
import app.callback.BannerCallbacks
import app.compat.SmartNews
import app.core2.CoreErrors
import app.deeplink.DeepLinkParser
import base.BaseFragment
import app.handlers.TransitionFactory
import app.navigation2.SubscriptionRoute
import app.navigation3.NavigationCommand.BackCommand
import app.navigation3.NavigationCommand.RouteCommand
import app.navigation3.NavigationCommand.To
import app.requestkey.NavigationRoute
import app.subscription.ui.BillingConnectionError
import app.util.dpToPx
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.subscription.ui.R
import coin.identifier.features.subscription.ui.databinding.FragmentSnDynamicSubscriptionBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

internal class SnDynamicSubscriptionFragment :
        BaseFragment<SnDynamicSubscriptionViewModel>(R.layout.fragment_sn_dynamic_subscription) {

    override val viewModel by viewModel<SnDynamicSubscriptionViewModel>()
    val binding by viewBinding(FragmentSnDynamicSubscriptionBinding::bind)

    /**
     * Passing true allows one delayed retry if the first banner attempt reports an
     * InvalidStateException.
     */
    override fun loadViews() {
        initViews()
        showBanner(true)
    }

    /**
     * A retry from onError passes false, and the callbacks capture that value, so a second
     * InvalidStateException falls through to viewModel.refresh() rather than looping. This gives
     * at most one retry per chain.
     */
    fun showBanner(showImmediately: Boolean) {
        // Throws before any work is done if SmartNews is not initialized.
        SmartNews.instance ?: throw Exception("SmartNews need to be initialized")

        // Resolution order: an explicit eventName on bannerState wins, then an active special
        // offer, then the subscription source. For example, with a null eventName, no active offer
        // and source SEARCH, the event is "tap_banner".
        val event =
                viewModel.bannerState.eventName
                        ?: if (viewModel.specialOfferProvider.isActive()) {
                            "special_offer"
                        } else {
                            // This when is used as an expression and has no else, so adding a
                            // SubscriptionSource constant stops compilation until it is mapped
                            // here.
                            when (viewModel.subscriptionSource) {
                                SubscriptionSource.APP_LAUNCH -> "launch_banner"
                                SubscriptionSource.CAROUSEL,
                                SubscriptionSource.ACCOUNT,
                                SubscriptionSource.SNAP_HISTORY,
                                SubscriptionSource.MAIN,
                                SubscriptionSource.EXPLORE,
                                SubscriptionSource.COLLECTION,
                                SubscriptionSource.COIN_INFO,
                                SubscriptionSource.DEEP_LINK,
                                SubscriptionSource.SEARCH -> "tap_banner"
                                SubscriptionSource.CAMERA_RECOGNITION_LIMITS ->
                                        "limit_identification_banner"
                                SubscriptionSource.ADD_COLLECTION_LIMIT -> "limit_collection_banner"
                                SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT ->
                                        "limit_coins_banner"
                                SubscriptionSource.ONBOARDING -> "onboarding_banner"
                                SubscriptionSource.OFFICIAL_SET_LIMIT -> "official_sets_banner"
                                SubscriptionSource.CHATBOT_LIMIT -> "show_chatbot_banner"
                            }
                        }

        val callbacks =
                object : BannerCallbacks {
                    override fun onShowBannerFragment(
                            event: String,
                            bannerUrl: String,
                            bannerFragment: HtmlBannerFragment
                    ) {
                        Timber.tag("SnSubscriptionFragment")
                        Timber.d("onShowBannerFragment: event=$event bannerUrl=$bannerUrl")
                        // replace swaps out whatever is already in fragment_container, so a
                        // retried banner takes the place of the old one instead of stacking on it.
                        childFragmentManager.commit {
                            replace(R.id.fragment_container, bannerFragment, "BannerFragment")
                        }

                        // Runs in the view lifecycle scope, so observation is cancelled when the
                        // fragment's view is destroyed.
                        viewLifecycleOwner.lifecycleScope.launch {
                            viewModel.observeBanner(bannerFragment)
                        }

                        // Calls hackWebViewTextZoom five seconds after the banner is shown. The
                        // call is skipped if the view is destroyed first.
                        viewLifecycleOwner.lifecycleScope.launch {
                            delay(5 * 1000)
                            hackWebViewTextZoom(bannerFragment)
                        }
                    }

                    override fun onError(e: Exception) {
                        Timber.tag("SnSubscriptionFragment")
                        Timber.e(e)

                        // Only an InvalidStateException on the first attempt gets the retry path.
                        // It notifies offers and rebuilds the banner after three seconds. Any
                        // other error, or a failure on the retry, refreshes the view model
                        // instead.
                        if (e is CoreErrors.InvalidStateException && showImmediately) {
                            (SmartNews.instance
                                            ?: throw Exception("SmartNews need to be initialized"))
                                    .offers
                                    .onBannerErrorHandled()

                            // Uses the fragment's lifecycleScope, not the view's, so the delayed
                            // retry is tied to the fragment's lifetime.
                            lifecycleScope.launch {
                                delay(3000)
                                showBanner(false)
                            }
                        } else {
                            viewModel.refresh()
                        }
                    }

                    // This callback and the next one only log.
                    override fun onShowNativeReviewDialog() {
                        Timber.tag("SnSubscriptionFragment")
                        Timber.d("onShowNativeReviewDialog")
                    }

                    override fun onShowGooglePlayReviewPage() {
                        Timber.tag("SnSubscriptionFragment")
                        Timber.d("onShowGooglePlayReviewPage")
                    }
                }

        val api = SmartNews.instance ?: throw Exception("SmartNews need to be initialized")
        val logger = api.core.logger()

        val component =
                HtmlBannerComponent(
                        logger,
                        DefaultComponentFactory(),
                        InjectDataProvider("injectdata"),
                        DeepLinkParser(),
                        6000L
                )
        logger.debug("HtmlBannerComponent", "HtmlBannerComponent.build()")

        // The fragment is only created here. It is committed into the container later, from
        // onShowBannerFragment.
        val bannerFragment = HtmlBannerFragment()
        bannerFragment.arguments =
                Bundle().apply {
                    // putParcelable requires the component to be Parcelable. It travels in the
                    // fragment arguments with the event name.
                    putParcelable("HtmlBannerComponentKey", component)
                    putString("HtmlBannerEventNameKey", event)
                }

        // Passes loadBannerUrl as a function reference. The banner fragment and callbacks are
        // handed over together under the fragment's event name.
        bannerFragment.bannerController.register(
                bannerFragment.eventName,
                callbacks,
                bannerFragment,
                bannerFragment::loadBannerUrl
        )
    }

    override fun initViews() {
        val root = binding.root
        // 519 is the mask of inset types whose top inset pads the debug text
        val initialInsets = getRootInsets(root, 519, 1)
        // Padding is 16 dp in pixels, rounded, plus the top inset. For example, if dpToPx(16)
        // gives 42.0 and the top inset is 63 px, the padding is 105 px.
        binding.debugInfoText.updatePadding(top = dpToPx(16).roundToInt() + initialInsets.top)
        // Recomputes the padding on each insets dispatch and returns the insets unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val insets = getInsets(view, windowInsets, 519)
            binding.debugInfoText.updatePadding(top = dpToPx(16).roundToInt() + insets.top)
            windowInsets
        }
    }

    override fun setupListeners() {
        // A billing connection error result from another screen triggers a reload.
        setFragmentResultCallback(BillingConnectionError) { viewModel.refresh() }
    }

    override fun setupComponents() {
        // Onboarding opens with no enter or return transition; every other source gets them.
        if (viewModel.bannerState.source != SubscriptionSource.ONBOARDING) {
            enterTransition = TransitionFactory(1)
            returnTransition = TransitionFactory(2)
        }
    }

    override fun handleCommand(command: RouteCommand) {
        // && binds tighter than ||. Back commands, and To commands whose route is not
        // SnCarouselRoute, fade out first. A To to the carousel, and any other command, is handled
        // at once.
        if (command is BackCommand ||
                        command is To && command.route !is SubscriptionRoute.SnCarouselRoute
        ) {
            binding.fragmentContainer.apply {
                // Cancels any running view animation before the 120 ms fade. super.handleCommand
                // runs only in the end action, after the container is invisible.
                clearAnimation()
                animate()
                        .alpha(0f)
                        .setInterpolator(AccelerateInterpolator())
                        .setDuration(120L)
                        .withEndAction { super.handleCommand(command) }
                        .start()
            }
        } else {
            super.handleCommand(command)
        }
    }

    override fun navigateTo(data: NavigationRoute) {
        // Only sets the exit transition; this override performs no navigation itself.
        exitTransition = TransitionFactory(2)
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each STARTED and is cancelled on stop, so no UI updates happen
            // while the view is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loadingState.collect { isLoading ->
                        if (isLoading) {
                            // Hiding the container while loading makes the next non-loading
                            // emission trigger the fade-in.
                            binding.fragmentContainer.alpha = 0f
                        } else {
                            // The progress view is hidden here and never shown again in this code.
                            binding.progressView.visibility = View.GONE
                            // Fades in only from fully hidden, so repeated false emissions do not
                            // restart the animation. For example, true then false takes alpha from
                            // 0 to 1 over 1000 ms.
                            if (binding.fragmentContainer.alpha == 0f) {
                                binding.fragmentContainer
                                        .animate()
                                        .alpha(1f)
                                        .setInterpolator(DecelerateInterpolator())
                                        .setDuration(1000L)
                                        .start()
                            }
                        }
                    }
                }
            }
        }
    }
}
