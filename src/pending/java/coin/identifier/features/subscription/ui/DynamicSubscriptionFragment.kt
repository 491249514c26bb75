/*
 * Shows a subscription screen as a one-page ViewPager whose adapter forwards taps, swipes and
 * purchase validation to a view model built from a parcelable in the fragment arguments. While the
 * view is at least started, each emitted state replaces the adapter's single-item list and sets
 * the background image. A fragment result under the subscription request key either fires the
 * close event or clears purchase progress. Window insets size the status-bar and navigation-bar
 * spacer views.
 */
package coin.identifier.features.subscription.ui

import android.animation.ValueAnimator
import android.os.Build
import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.Fade

import analytics.Subscription

import base.BaseFragment

import by.kirich1409.viewbindingdelegate.viewBinding

import coin.identifier.R
import coin.identifier.features.subscription.ui.databinding.FragmentDynamicSubscriptionBinding

import delegate.viewLifecycleLazy

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import result.setFragmentStatusListener

import util.WindowInsetsUtil
import util.getRecyclerView

class DynamicSubscriptionFragment :
    BaseFragment<DynamicSubscriptionViewModel>(R.layout.fragment_dynamic_subscription) {

    companion object

    /**
     * Reads the parcelable under "DynamicSubscriptionArgs", using the typed overload on API 33 and
     * later and the deprecated one before it; requireArguments throws if the fragment has no
     * arguments.
     */
    override val viewModel: DynamicSubscriptionViewModel by viewModel {
        val bundle = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("DynamicSubscriptionArgs", Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("DynamicSubscriptionArgs")
            }
        )
    }

    private val binding by viewBinding(FragmentDynamicSubscriptionBinding::bind)

    /**
     * The six lambdas are positional, so their order must match the adapter's constructor
     * parameters.
     */
    private val dynamicSubscriptionAdapter by viewLifecycleLazy {
        DynamicSubscriptionAdapter(
            { viewModel.onCloseTap() },
            { viewModel.onSubscribeTap() },
            { viewModel.onRestoreTap() },
            { viewModel.onSwipeLeft() },
            { viewModel.onSwipeRight() },
            { viewModel.onPurchaseValidated() }
        )
    }

    override fun setupResultListener() {
        setFragmentStatusListener(SubscriptionResult.REQUEST_KEY) { status ->
            if (status == "result_ok") {
                viewModel.closeEvent.trigger()
            } else {
                viewModel.purchaseProgress.update(false)
            }
        }
    }

    override fun setupData() {
        super.setupData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so state
            // is not pushed into a stopped view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect {
                        // The list always holds exactly one item, and the fade-in runs after the
                        // list is committed. Once the pager is visible, the fade-in does nothing.
                        dynamicSubscriptionAdapter.submitList(listOf(it)) { startViewPagerFadeIn() }
                        binding.imageBg.setImageResource(it.cornerResourceId)
                    }
                }
            }
        }
    }

    override fun setupTransitions() {
        // Entry from onboarding gets no fade enter or return transition.
        if (viewModel.args.analyticsEntrypoint != Subscription.ONBOARDING) {
            enterTransition = Fade(Fade.IN)
            returnTransition = Fade(Fade.OUT)
        }
    }

    override fun applyExitTransition(selectedPage: Int) {
        exitTransition = Fade(Fade.OUT)
    }

    override fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systems = WindowInsetsUtil.fromViewInsets(view, insets)
            binding.navigationBarSpace.updateLayoutParams { height = systems.bottom }
            binding.statusBarSpace.updateLayoutParams { height = systems.top }
            // Insets are returned as received rather than consumed.
            insets
        }
    }

    override fun setupViews() {
        applyWindowInsets()

        binding.viewPager.run {
            // Touch paging is off, and the inner RecyclerView shows no overscroll effect.
            isUserInputEnabled = false
            offscreenPageLimit = 1
            (binding.viewPager.getRecyclerView()).overScrollMode = View.OVER_SCROLL_NEVER
            adapter = dynamicSubscriptionAdapter
        }
        startViewPagerFadeIn()
    }

    private fun startViewPagerFadeIn() {
        val viewPager = binding.viewPager
        // The guard keeps later state emissions from restarting the fade.
        if (viewPager.isVisible) return
        viewPager.alpha = 0f
        viewPager.isVisible = true
        // Animates alpha from 0 to 1 over 800 ms with easing, so at 400 ms alpha is 0.5.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                viewPager.alpha = value
            }
        }.start()
    }
}
