/*
 * Shows one daily insight. A DailyInsightContentArgs is read from the fragment arguments and
 * passed to a Koin view model, and the view model's uiState is drawn as a loading, content or
 * error screen. Insight items and linked content share one list through a ConcatAdapter. Two app
 * bar offset listeners drive the header and swap the back icon at a scroll threshold. newInstance
 * writes the argument bundle under the same key that the view model factory reads, so the two must
 * stay in step.
 */
package coin.identifier.features.explore.ui.insight

import adapter.ExploreContentAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import base.BaseFragment
import base.BaseViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.explore.ui.databinding.FragmentDailyInsightBinding
import delegates.fragmentLazy
import app.navigation2.resolve
import extensions.showPurchaseOnThresholdDialog
import extensions.trackScreenAppear
import extensions.trackScreenDisappear
import insight.ContentHeaderOffsetListener
import insight.DailyInsightContentAdapter
import insight.DailyInsightContentArgs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import listeners.ScrollThresholdListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import purchase.PurchaseOnThresholdFeature
import util.toPx
import viewext.loadImageMiddle
import viewext.setupNavigation
import viewext.setMargins
import viewext.getRootInsets

class DailyInsightFragment :
    BaseFragment(
        contentLayoutId = R.layout.fragment_daily_insight,
    ) {
    /**
     * The arguments are read only when the view model is first needed. On API 33 and above the
     * typed getParcelable is used, and below that the deprecated untyped overload. If the key is
     * absent, both branches hand null to parametersOf.
     */
    private val viewModel: DailyInsightViewModel by viewModel {
        val arguments = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable("DailyInsightContentArgs", DailyInsightContentArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>("DailyInsightContentArgs")
            },
        )
    }

    private val binding by viewBinding(FragmentDailyInsightBinding::bind)

    private val contentAdapter by fragmentLazy { DailyInsightContentAdapter() }
    private val linkedContentAdapter by fragmentLazy {
        ExploreContentAdapter(LinkedContentConfig, LinkedContentClickHandler(viewModel))
    }

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarted on start, so the current state is drawn again after returning. Using
            // viewLifecycleOwner keeps binding from being touched after the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Content
                    viewModel.uiState.collect { state ->
                        with(binding) {
                            when (state) {
                                DailyInsightUiState.Loading -> {
                                    progressIndicator.root.isVisible = true
                                    setContentVisibility(false)
                                }
                                is DailyInsightUiState.Content -> {
                                    progressIndicator.root.isVisible = false
                                    setContentVisibility(true)
                                    val title = state.title.resolve(requireContext())
                                    collapsingToolbarLayout.title = title
                                    contentName.text = title

                                    contentImage.loadImageMiddle(state.image) {
                                        placeholder(R.drawable.shape_placeholder_rounded_4_surface)
                                        error(R.drawable.shape_placeholder_rounded_4_error_surface)
                                        crossfade(200)
                                    }

                                    // The linked list is submitted in the commit callback of the
                                    // first list, so it reaches the concatenated list only after
                                    // the main items are applied.
                                    contentAdapter.submitList(state.content) {
                                        linkedContentAdapter.submitList(state.linkedContent)
                                    }
                                }
                                is DailyInsightUiState.Error -> {
                                    // On error the progress indicator stays shown and the content
                                    // stays hidden, as in Loading. The error itself is handed to
                                    // the view model's onError.
                                    progressIndicator.root.isVisible = true
                                    setContentVisibility(false)
                                    viewModel.onError(state.error)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onScreenAppear() = trackScreenAppear()
    override fun onScreenDisappear(step: Int) = trackScreenDisappear()

    override fun setupListeners() {
        // Registered against the CosmosInsights feature. A completed purchase is reported back to
        // the view model.
        showPurchaseOnThresholdDialog(PurchaseOnThresholdFeature.CosmosInsights) { viewModel.onPurchased() }
    }

    override fun setupWindowInsets() {
        // The top inset becomes the toolbar's top margin, and the bottom inset pads the list so
        // its last items clear the bottom system bar. The insets are returned as they came, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navBarInsets = view.getRootInsets(insets)

            binding.toolbar.setMargins(top = navBarInsets.top)

            binding.contentList.updatePadding(bottom = navBarInsets.bottom)
            // Insets are passed on unconsumed.
            insets
        }
    }

    override fun setupViews() {
        // System
        setupWindowInsets()

        with(binding) {
            // Toolbar
            toolbar.setupNavigation(fragment = this@DailyInsightFragment) { navigateBack() }

            // AppBar
            appBarLayout.addOnOffsetChangedListener(ContentHeaderOffsetListener(this))

            // Content
            val concatAdapter = ConcatAdapter(contentAdapter, linkedContentAdapter)

            contentList.adapter = concatAdapter

            // Toolbar
            val threshold = 160.toPx().roundToInt()
            // The listener is built with the rounded result of 160.toPx(). When it reports true,
            // the circled back icon is shown; otherwise the plain one is shown.
            appBarLayout.addOnOffsetChangedListener(
                ScrollThresholdListener(threshold) { passedThreshold ->
                    toolbar.setNavigationIcon(
                        when (passedThreshold) {
                            true -> R.drawable.ic_toolbar_back_in_circle
                            else -> R.drawable.ic_toolbar_back_no_circle
                        },
                    )
                },
            )
        }
    }

    /**
     * Toggles the four content views together. It is called with false for Loading and Error and
     * with true for Content, while the caller sets the progress indicator on its own.
     */
    private fun setContentVisibility(visible: Boolean) =
        with(binding) {
            contentImage.isVisible = visible
            contentImageGradient.isVisible = visible
            contentList.isVisible = visible
            contentName.isVisible = visible
        }

    companion object {
        /**
         * Returns only the argument Bundle, not a fragment. Its key must match the one read in the
         * view model factory above.
         */
        fun newInstance(
            contentId: String,
        ): Bundle = bundleOf("DailyInsightContentArgs" to DailyInsightContentArgs(contentId))
    }
}
