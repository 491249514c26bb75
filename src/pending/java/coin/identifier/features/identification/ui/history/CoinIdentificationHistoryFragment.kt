/*
 * Shows the identification results stored under one tracking id as swipeable pages, driven by the
 * view model's state flow. setupViews builds the pager and its adapter, seeding it with any
 * Content already in the state, and links the tabs and buttons. setupData then collects state and
 * one-shot events while the view is at least STARTED, replacing the adapter's items and toggling
 * the progress indicator, bottom panel and tabs. The selected page goes back to the view model
 * through selectedPage, and back results or back presses make the view model react or reload.
 */
package coin.identifier.features.identification.ui.history

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.identification.ui.databinding.FragmentCoinIdentificationHistoryBinding
import coin.identifier.features.identification.ui.result.CoinIdentificationResultAdapter
import com.google.android.material.tabs.TabLayoutMediator
import common.FragmentResults
import common.SnackbarFactory
import common.trackAnimationState
import common.trackResume
import dialog.ErrorDialogFragment
import dialog.ResultKeys
import insets.BottomInsetsListener
import kotlin.math.max
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import settings.Settings
import status.StatusViewModel
import status.ViewVisibilityController
import views.getChildRecyclerView
import viewext.applyBottomInsetPadding
import viewext.setMargins

class CoinIdentificationHistoryFragment :
    BaseFragment<CoinIdentificationHistoryViewModel>(R.layout.fragment_coin_identification_history),
    ViewVisibilityController,
    KoinComponent {

    val binding by viewBinding(FragmentCoinIdentificationHistoryBinding::bind)
    override val viewModel: CoinIdentificationHistoryViewModel by viewModel {
        // requireArguments throws if the fragment was created without arguments; a missing
        // "TrackingId" key yields 0 from Bundle.getLong.
        parametersOf(requireArguments().getLong("TrackingId"))
    }

    override val statusViewModel: StatusViewModel by viewModel()

    private val settings: Settings by inject()

    override fun setupObservers() {
        // Only the arrival of a BACK_RESULT matters here; its String payload is ignored.
        FragmentResults.listen<String>(this, ResultKeys.BACK_RESULT) {
            viewModel.onMessageReceived()
        }
        // Back presses are tied to the view model's backNavigation stream, and the callback
        // reloads the history.
        FragmentResults.onBackPressed(this, viewModel.backNavigation.observe()) {
            viewModel.reload()
        }
    }

    /**
     * Implements the ViewVisibilityController hook by changing padding only; visibility comes from
     * the state collector.
     */
    override fun hideBottomPanel() {
        binding.bottomPanel.applyBottomInsetPadding()
    }

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restarted when
            // it returns, so no UI work runs while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { state ->
                        when (state) {
                            CoinIdentificationHistoryState.Loading -> {
                                binding.progressIndicator.root.isVisible = true
                                binding.bottomPanel.isVisible = false
                            }

                            is CoinIdentificationHistoryState.Content -> {
                                binding.progressIndicator.root.isVisible = false
                                binding.bottomPanel.isVisible = true
                                // Tabs act as a page indicator, so they appear only for two or
                                // more results: one item hides them, two show them. The cast below
                                // relies on setupViews having installed the adapter.
                                binding.tabLayout.isVisible = state.items.size > 1
                                (binding.viewPager.adapter as CoinIdentificationResultAdapter).items =
                                    state.items.orEmpty()
                            }

                            is CoinIdentificationHistoryState.Error -> {
                                binding.progressIndicator.root.isVisible = false
                                binding.bottomPanel.isVisible = false
                                // Progress and the bottom panel are hidden first so only the error
                                // dialog remains.
                                ErrorDialogFragment.show(parentFragmentManager, state.message, false)
                            }
                        }
                    }
                }
                launch {
                    viewModel.events.flow.filterNotNull().collect {
                        SnackbarFactory.create(
                            fragment = this@CoinIdentificationHistoryFragment,
                            event = it,
                            anchorView = binding.bottomPanel,
                        ).show()
                        // The event is consumed only after its snackbar, anchored to the bottom
                        // panel, is shown; null values are dropped by filterNotNull.
                        viewModel.events.tryConsume()
                    }
                }
            }
        }
    }

    /**
     * The pager's bottom margin covers only the inset beyond the panel's height: an inset of 200
     * with a 120 panel gives 80, and an inset of 48 gives max(0, -72) = 0.
     */
    override fun setupViews() = with(binding) {
        // Pads the bottom panel by the bottom inset; the state collector shows or hides it.
        hideBottomPanel()
        // Keep the pager content above the bottom panel when the bottom inset changes
        ViewCompat.setOnApplyWindowInsetsListener(root, BottomInsetsListener { _, bottomInset ->
            viewPager.setMargins(bottom = max(0, bottomInset - bottomPanel.height))
        })
        titleBarView.setOnBackClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Keeps up to five pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 5
        viewPager.getChildRecyclerView().overScrollMode = View.OVER_SCROLL_NEVER
        // Starts with the current Content items or an empty list; later Content states replace
        // them.
        viewPager.adapter = CoinIdentificationResultAdapter(
            fragmentManager = childFragmentManager,
            lifecycle = viewLifecycleOwner.lifecycle,
            items = (viewModel.state.value as? CoinIdentificationHistoryState.Content)?.items.orEmpty(),
            settings = settings
        )
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Stores each selected position, including the one set programmatically below.
                viewModel.selectedPage.update { position }
            }
        })
        // The empty configure lambda leaves tabs without text or icons; attach needs the adapter
        // set above or it throws.
        TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
        // Restores the saved tab without animation.
        viewPager.setCurrentItem(viewModel.tabIndex.value, false)

        retakeCameraBtn.setOnClickListener { viewModel.onRetakeCameraClick() }
        addToCollectionBtn.setOnClickListener { viewModel.onAddToCollectionClick() }
    }

    override fun onScreenResumed() = trackResume()

    override fun onAnimationStateChanged(state: Int) = trackAnimationState()

    companion object
}
