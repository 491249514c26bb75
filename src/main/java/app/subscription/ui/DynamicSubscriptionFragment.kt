/*
 * Shows the subscription screen as a single-page ViewPager whose adapter forwards its callbacks to
 * view model methods. observeData collects non-null uiState values while the view is at least
 * STARTED. Each state is submitted as a one-item list, onContentLoaded is reported once that list
 * is applied, and the background image is swapped. loadViews sizes the status and navigation bar
 * spacers from window insets, configures the pager and fades it in. Fade-in and fade-out
 * transitions are used for entering and returning unless the screen was opened from onboarding,
 * and navigation sets a fade-out exit.
 */
package app.subscription.ui

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.requestkey.NavigationRoute
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import databinding.FragmentDynamicSubscriptionBinding
import app.ui2.lifecycleAdapterDelegate
import viewext.getRootInsets
import views.getChildRecyclerView
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.navigation2.listenForResultCallback
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.transition.Fade as ViewTransition

class DynamicSubscriptionFragment : BaseFragment<DynamicSubscriptionViewModel>(R.layout.fragment_dynamic_subscription) {

    /**
     * Binds through FragmentBinder, which calls requireView, so the binding is only usable while
     * the fragment has a view.
     */
    private val binding by viewBinding(FragmentBinder())

    private val dynamicSubscriptionAdapter by lifecycleAdapterDelegate<SubsBannerAdapter> {

        // The adapter gets view model method references for start, free trial, continue, fake
        // premium and the terms and privacy links.
        val adapter = SubsBannerAdapter(viewModel::onStart, viewModel::onFreeTrialClicked, viewModel::onContinueTapped, viewModel::setFakePremium, viewModel::onTermsOfUseClicked, viewModel::onPrivacyPolicyClicked)

        adapter
    }

    override val viewModel: DynamicSubscriptionViewModel by viewModel()

    override fun observeData() {
        super.observeData()
        // Uses the view lifecycle so collection stops with the view; repeatOnLifecycle cancels the
        // block below STARTED and relaunches it on the next start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    // filterNotNull skips null states, so the adapter and background only ever see
                    // a loaded state.
                    viewModel.uiState.filterNotNull().collect { state ->

                        dynamicSubscriptionAdapter.submitList(listOf(state)) {
                            // Runs from the submitList commit callback, so the view model hears
                            // about loaded content only after the new list is applied.
                            viewModel.onContentLoaded()
                        }

                        binding.imageView.setImageResource(state.bgImageRes)
                    }
                }

            }
        }
    }

    override fun setupComponents() {
        // Onboarding gets no enter or return fade.
        if (viewModel.route.source != SubscriptionSource.ONBOARDING) {
            enterTransition = ViewTransition(1)
            returnTransition = ViewTransition(2)
        }
    }

    override fun navigateTo(args: NavigationRoute) {
        // The route is ignored; only the exit fade is set.
        exitTransition = ViewTransition(2)
    }

    override fun setupListeners() {
        // Results sent under the BillingConnectionError.INSTANCE key are passed to handle.
        listenForResultCallback(BillingConnectionError.INSTANCE) { handle(it) }
    }

    override fun initViews() {

        // Inset type mask used to size the status and navigation bar spacers
        val insets = binding.root.getRootInsets(typeMask = 519)

        // Sizes the spacers from the current insets so they are right before the first inset
        // dispatch arrives.
        binding.statusBarSpace.updateLayoutParams { height = insets.top }
        binding.navigationBarSpace.updateLayoutParams { height = insets.bottom }

        // Reapplies the spacer heights whenever insets change, and returns the insets unconsumed
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = view.getRootInsets(windowInsets, 519)

            binding.statusBarSpace.updateLayoutParams { height = insets.top }
            binding.navigationBarSpace.updateLayoutParams { height = insets.bottom }

            windowInsets
        }
    }

    override fun loadViews() {
        initViews()
        binding.viewPager.apply {
            // Swiping is disabled, so pages change only from code.
            isUserInputEnabled = false
            offscreenPageLimit = 1
            // Removes the overscroll effect on the pager's inner RecyclerView.
            getChildRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
            adapter = dynamicSubscriptionAdapter

        }

        fadeInViewPager()
    }

    private fun fadeInViewPager() {
        with(binding.viewPager) {
            // Returns early when already visible, so a repeated loadViews does not restart the
            // fade.
            if (isVisible) return
            alpha = 0f
            visibility = View.VISIBLE

            // Animates alpha from 0 to 1 over 800 ms; with this interpolator, alpha is 0.5 at 400
            // ms and changes slowest near both ends.
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 800L
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { valueAnimator ->
                    alpha = valueAnimator.animatedValue as Float
                }
                start()
            }
        }
    }

    /**
     * A function object passed to viewBinding that binds the generated binding to the fragment's
     * root view.
     */
    private class FragmentBinder : (DynamicSubscriptionFragment) -> FragmentDynamicSubscriptionBinding {
        override fun invoke(fragment: DynamicSubscriptionFragment): FragmentDynamicSubscriptionBinding {
            return FragmentDynamicSubscriptionBinding.bind(fragment.requireView())
        }
    }

}
