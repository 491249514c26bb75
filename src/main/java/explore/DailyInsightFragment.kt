/*
 * Shows one daily insight: a collapsing header with an image and title over a list that joins the
 * insight's own content with linked "explore more" items. The view model's state flow is collected
 * only while the view is at least STARTED, and each state is handed to InsightStateCollector,
 * which switches between the loading frame and the content views and fills them in. Window insets
 * size the header, offset the toolbar and pad the list bottom, once at setup and again on every
 * inset dispatch. Taps on linked items go to openExploreItem, which logs an analytics event and
 * navigates.
 */
package explore

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import navigation.routes.DailyInsightRoute
import base.BaseFragment
import app.dialog.DialogRequestKeys
import app.explore.content.ExploreContentItem
import app.navigation2.FragmentResults
import app.navigation2.TransitionHelper
import app.navigation2.resolve
import app.requestkey.NavigationRoute
import app.ui2.lifecycleAdapterDelegate as lifecycleAdapter
import app.util.dpToPx
import videoroutes.VideoRoute
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.explore.ui.R
import explore.ExploreMoreAdapter as ExploreContentAdapter
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import coin.identifier.features.explore.ui.databinding.FragmentDailyInsightBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.appbar.ExpandedStateListener
import windowinsets.getInsetsOrNone
import viewext.getRootInsets
import viewext.loadImageMiddle
import viewext.crossfade
import viewext.setMargins
import viewext.setScrimTriggerHeight
import viewext.setupNavigation

internal class DailyInsightFragment : BaseFragment<DailyInsightViewModel>(R.layout.fragment_daily_insight) {

    private val binding by viewBinding(FragmentDailyInsightBinding::bind)
    override val viewModel: DailyInsightViewModel by viewModel()
    /**
     * Both adapters are created through the lifecycle adapter delegate. The linked adapter sends
     * item clicks to the openExploreItem extension at the bottom of this file.
     */
    private val contentAdapter by lifecycleAdapter { ExploreAdapter() }
    private val linkedContentAdapter by lifecycleAdapter {
        ExploreContentAdapter(viewModel::openExploreItem)
    }

    override fun observeData() {
        super.observeData()
        // Scoping to the view lifecycle and restarting at STARTED means collection stops whenever
        // the view drops below STARTED, so the collector never writes to a binding whose view is
        // gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.state.collect(InsightStateCollector(this@DailyInsightFragment)) }
            }
        }
    }

    override fun initViews() {
        with(binding) {
            // Insets are read from the root once here, so the layout is right before the first
            // inset dispatch reaches WindowInsetsListener.
            val insets = root.getRootInsets()
            collapsingLayout.updateLayoutParams {
                // Header height is 290dp plus the top inset. For example, at density 2 with a 48px
                // status bar this gives 580 + 48 = 628px.
                height = dpToPx(290).roundToInt() + insets.top
            }
            // Toolbar height may still be zero here. The pre-draw runnable added in loadViews sets
            // the trigger again once the toolbar is laid out.
            collapsingToolbarLayout.setScrimTriggerHeight(toolbar.height, insets.top)
            toolbar.setMargins(top = insets.top)
            contentList.setPadding(
                contentList.paddingLeft,
                contentList.paddingTop,
                contentList.paddingRight,
                insets.bottom,
            )

            // Repeats the same four adjustments each time insets change, for example on rotation.
            ViewCompat.setOnApplyWindowInsetsListener(root, WindowInsetsListener(binding))
        }
    }

    override fun setupComponents() {
        TransitionHelper.applyForwardTransitions(this)
    }

    override fun navigateTo(route: NavigationRoute) {
        TransitionHelper.applyBackTransitions(this)
    }

    override fun setupListeners() {
        // The video popup dialog reports its closing under this request key, and the view model is
        // told about it.
        FragmentResults.listenForResultAction(this, DialogRequestKeys.VIDEO_POPUP_ON_CLOSED) {
            viewModel.onPopupClosed()
        }
    }

    override fun loadViews() {
        // Inset and size setup runs before the listeners and adapter are attached below.
        initViews()
        with(binding) {
            // Setup toolbar with navigation
            toolbar.setupNavigation(this@DailyInsightFragment) { viewModel.navigateBack() }

            // Set up AppBarLayout offset listener
            appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(binding))

            // Concatenate adapters
            contentList.adapter = ConcatAdapter(contentAdapter, linkedContentAdapter)

            // Handle expanded/collapsed state changes
            appBarLayout.addOnOffsetChangedListener(ExpandedStateListener { isExpanded ->
                collapsingToolbarLayout.isTitleEnabled = !isExpanded
            })

            // Apply the scrim height once the toolbar has been laid out
            OneShotPreDrawListener.add(root, ToolbarHeightRunnable(root, binding))
        }
    }

    /**
     * Runs once, just before the first draw, when the toolbar height is known. It uses the
     * overload without a top inset, unlike initViews and WindowInsetsListener.
     */
    private class ToolbarHeightRunnable(
        root: CoordinatorLayout,
        private val binding: FragmentDailyInsightBinding
    ) : Runnable {
        override fun run() {
            binding.collapsingToolbarLayout.setScrimTriggerHeight(binding.toolbar.height)
        }
    }

    private class WindowInsetsListener(
        private val binding: FragmentDailyInsightBinding
    ) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            // Takes the insets selected by the given type mask from the dispatched insets, or none
            // if there are none.
            val insets = view.getInsetsOrNone(windowInsets, 519)

            with(binding) {
                collapsingLayout.updateLayoutParams {
                    height = dpToPx(290).roundToInt() + insets.top
                }
                collapsingToolbarLayout.setScrimTriggerHeight(toolbar.height, insets.top)
                toolbar.setMargins(top = insets.top)
                contentList.setPadding(
                    contentList.paddingLeft,
                    contentList.paddingTop,
                    contentList.paddingRight,
                    insets.bottom,
                )
            }

            // Returns the incoming insets unchanged, so child views still receive them.
            return windowInsets
        }
    }

    private class InsightStateCollector(
        private val fragment: DailyInsightFragment
    ) : FlowCollector<InsightState> {
        /**
         * Loading and Error both show the loading frame and hide the content views. Only Content
         * reverses this, so an error screen stays until a Content state arrives.
         */
        override suspend fun emit(value: InsightState) {
            val binding = fragment.binding

            when (value) {
                InsightState.Loading -> {
                    // Show loading
                    binding.loadingFrame.root.visibility = View.VISIBLE
                    fragment.setContentVisibility(false)
                }
                is InsightState.Content -> {
                    // Hide loading
                    binding.loadingFrame.root.visibility = View.GONE
                    fragment.setContentVisibility(true)

                    // Set content data
                    val contentName = value.contentName.resolve(fragment.requireContext())

                    binding.collapsingToolbarLayout.title = contentName
                    binding.contentName.text = contentName
                    binding.contentImage.loadImageMiddle(value.contentImage) { crossfade(true) }

                    // Submit content to adapter
                    fragment.contentAdapter.submitList(value.content) {
                        // Runs only after the first list's diff has been committed. The view model
                        // is told about the same state, and only then is the linked list
                        // submitted, so linked items never appear above unsubmitted content.
                        fragment.viewModel.onContentSubmitted(value)
                        fragment.linkedContentAdapter.submitList(value.linkedContent)
                    }
                }
                is InsightState.Error -> {
                    // Show loading frame
                    binding.loadingFrame.root.visibility = View.VISIBLE
                    fragment.setContentVisibility(false)

                    // Show error
                    fragment.viewModel.showError(value.throwable)
                }
            }

        }
    }

    /**
     * Toggles the image, gradient, list and name together. The loading frame is set separately by
     * each state branch.
     */
    private fun setContentVisibility(visible: Boolean) {
        binding.apply {
            contentImage.isVisible = visible
            contentImageGradient.isVisible = visible
            contentList.isVisible = visible
            contentName.isVisible = visible
        }
    }
}

// Handles clicks on the items of the "explore more" list
private fun DailyInsightViewModel.openExploreItem(item: ExploreContentItem) {
    // Video and DailyInsight taps are both logged with the EXPLORE_MORE source before navigation.
    // Each route carries the item's contentId, and the video route also carries its videoId.
    when (item) {
        is ExploreContentItem.Video -> {
            trackerExploreAnalyticEvents.trackVideoTap(IExploreAnalyticEventsTracker.OpenContentFrom.EXPLORE_MORE)
            navigate(VideoRoute(item.contentId, item.videoId))
        }
        is ExploreContentItem.DailyInsight -> {
            trackerExploreAnalyticEvents.trackInsightTap(IExploreAnalyticEventsTracker.OpenContentFrom.EXPLORE_MORE)
            navigate(DailyInsightRoute(item.contentId))
        }
        // The banner is not openable and produces no navigation or analytics event.
        ExploreContentItem.SubscriptionBanner -> Unit
    }
}
