/*
 * Runs a paged onboarding flow whose pages change only when the view model says so, never by
 * swiping. loadViews prepares the pager, its adapter and the continue button. observeData then
 * collects three view-model flows while the view is at least STARTED. Content visibility drives a
 * fade-in, page lists go to the adapter, and selected-page indices become an animated programmatic
 * scroll. Continue clicks go to the view model, and the pager position changes only through the
 * selectedPage collector.
 */
package coin.identifier.features.onboarding.ui

import app.requestkey.NavigationRoute
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import databinding.FragmentOnboardingBinding
import app.ui2.lifecycleAdapterDelegate
import extensions.ScrollAnimatorListener
import viewext.ViewPagerScrollListener
import viewext.getRootInsets
import views.getChildRecyclerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import model.OnboardingEntryMode
import onboarding.AnimationEndAction
import onboarding.PageChangeCallback
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingFragment : BaseFragment<OnboardingViewModel>(R.layout.fragment_onboarding) {
    private val binding by viewBinding(FragmentOnboardingBinding::bind)
    override val viewModel by viewModel<OnboardingViewModel>()
    /**
     * The adapter passes each survey option click straight to the view model.
     */
    private val onboardingPagesAdapter by lifecycleAdapterDelegate { OnboardingPageAdapter(viewModel::onSurveyOptionClick) }
    /**
     * Set to true on the first selectedPage emission and never reset in this class.
     */
    var pagerReady = false

    /**
     * Every route is ignored, so navigation requests have no effect in this fragment.
     */
    override fun navigateTo(route: NavigationRoute) {
    }

    override fun loadViews() {
        initViews()

        with(binding) {
            onboardingViewPager.apply {
                // Swiping is turned off, so the current item changes only through the animated
                // scroll in observeData.
                isUserInputEnabled = false
                adapter = this@OnboardingFragment.onboardingPagesAdapter
                // Keeps one neighbouring page created on each side, so the programmatic scroll has
                // content to reveal.
                offscreenPageLimit = 1
                registerOnPageChangeCallback(PageChangeCallback(this@OnboardingFragment))
                // Removes the edge glow from the pager's inner RecyclerView.
                getChildRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
            }
            continueBtn.setOnClickListener {
                viewModel.onNextClicked()
            }
            // Only the NEW entry mode swaps the background image; other modes keep the one set in
            // the layout.
            if (viewModel.entryMode == OnboardingEntryMode.NEW) {
                onboardingBg.setImageResource(2131165339)
            }
        }
    }

    override fun initViews() {
        // Sizes the two spacer views to the top and bottom system insets. The insets are returned
        // unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = view.getRootInsets(windowInsets)
            binding.statusBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = insets.top
            }
            binding.navigationBarSpace.updateLayoutParams<ViewGroup.LayoutParams> {
                height = insets.bottom
            }
            windowInsets
        }
    }

    override fun observeData() {
        super.observeData()
        // repeatOnLifecycle cancels the three collectors when the view drops below STARTED and
        // restarts them on return, so each flow is collected again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.showContent.collect { show ->
                        viewModel.isLoading.value = false
                        if (show) {
                            // With the SplashAnimation argument, the whole content layout fades in
                            // over 500 ms. Otherwise only the pager fades in over 200 ms, while
                            // the rest of the content appears at once.
                            if (arguments?.getBoolean("SplashAnimation") == true) {
                                binding.contentViewsLayout.alpha = 0F
                                binding.contentViewsLayout.isVisible = true
                                binding.contentViewsLayout.animate()
                                    .alpha(1F).setDuration(500L).start()
                            } else {
                                binding.onboardingViewPager.alpha = 0F
                                binding.contentViewsLayout.isVisible = true
                                binding.onboardingViewPager.animate()
                                    .alpha(1f).setDuration(200L).start()
                            }
                        } else {
                            // A false value still shows the content, just without any fade, and
                            // leaves the pager fully opaque.
                            binding.contentViewsLayout.isVisible = true
                            binding.onboardingViewPager.alpha = 1F
                        }
                    }
                }

                launch {
                    viewModel.pages.collect { pages ->
                        onboardingPagesAdapter.submitList(pages)
                    }
                }
                launch {
                    viewModel.selectedPage.collect { page ->
                        pagerReady = true
                        val child = binding.onboardingViewPager
                        val listener = AnimationEndAction(this@OnboardingFragment)
                        val res = child.context.resources
                        val d = res.getInteger(android.R.integer.config_mediumAnimTime)
                        val duration = d.toLong()
                        val intr = AccelerateDecelerateInterpolator()
                        val width: Int = child.width
                        // For example, width 1080, current item 0 and page 2 give 2160 px, and
                        // moving backwards gives a negative value. An unmeasured pager has width
                        // 0, which gives 0.
                        val delta = width * (page - child.currentItem)
                        if (child.currentItem == page) {
                            // When the page is already selected, the completion action runs at
                            // once with no animation.
                            listener.invoke()
                        } else {
                            var scrollTo = 0
                            // Counts from 0 to delta over the platform's medium animation time
                            // with accelerate-decelerate easing. Each scroll gets a fresh
                            // Ref.IntRef, and ScrollAnimatorListener receives the same completion
                            // action used on the no-op path.
                            val animator = ValueAnimator.ofInt(scrollTo, delta)
                            val updateListener = ViewPagerScrollListener(Ref.IntRef(), child)
                            animator.apply {
                                interpolator = intr
                                setDuration(duration)
                                addUpdateListener(updateListener)
                                addListener(ScrollAnimatorListener(child, listener))
                                start()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setupListeners() {

    }

    companion object
}
