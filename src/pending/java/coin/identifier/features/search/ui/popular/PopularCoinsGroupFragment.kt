/*
 * Shows one popular-coins group as a collapsing header above a paged coin list, with a floating
 * subscription banner. The view model is built from a Parcelable taken from the fragment's
 * arguments, and its args supply the header texts, image, background and transition name. In
 * setupData, paging data flows from the view model into the adapter, while the adapter's load
 * states drive two progress indicators and push errors into the view model's error state. A third
 * collector shows each pending error in a dialog and then marks it as shown.
 */
package coin.identifier.features.search.ui.popular

import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import android.os.Build
import android.os.Parcelable
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.search.ui.adapter.SearchCoinsPagingAdapter
import coin.identifier.features.search.ui.databinding.FragmentPopularCoinsGroupBinding
import delegate.autoCleared
import domain.ErrorState
import errors.ErrorDialogFragment
import viewext.setupNavigation
import viewext.getRootInsets
import viewext.setMargins
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loadstate.errorOrNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import popularcoins.AppBarOffsetListener
import popularcoins.PopularCoinsGroupViewModel
import shared.SharedViewModel
import shared.SharedViewModelOwner
import subscription.SubscriptionBannerHost
import subscription.SubscriptionViewModel
import systembars.updateStatusBarAppearance

class PopularCoinsGroupFragment :
    BaseFragment<PopularCoinsGroupViewModel>(R.layout.fragment_popular_coins_group),
    SubscriptionBannerHost,
    SharedViewModelOwner {
    /**
     * The lambda runs on first access of viewModel, and requireArguments throws if the fragment
     * has no arguments. The Parcelable is read under the key "PopularDrasaVoArgs": API 33 and up
     * use the typed overload, older versions the deprecated one.
     */
    override val viewModel: PopularCoinsGroupViewModel by viewModel {
        val arguments = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable("PopularDrasaVoArgs", Parcelable::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments.getParcelable<Parcelable>("PopularDrasaVoArgs")
            },
        )
    }

    /**
     * SubscriptionSource.SEARCH is passed as the view model's only parameter.
     */
    override val subscriptionViewModel: SubscriptionViewModel by viewModel {
        parametersOf(SubscriptionSource.SEARCH)
    }

    override val sharedViewModel: SharedViewModel by viewModel()

    val binding by viewBinding(FragmentPopularCoinsGroupBinding::bind)

    /**
     * Built on first access; PopularCoinItemListener receives the view model, so item events from
     * the list reach it.
     */
    private val searchCoinsAdapter by autoCleared {
        SearchCoinsPagingAdapter(PopularCoinItemListener(viewModel))
    }

    override fun setupTransitions() {
        // Used as the enter transition, so this screen expands from the shared element whose name
        // matches binding.root.transitionName.
        sharedElementEnterTransition = com.google.android.material.transition.MaterialContainerTransform()
    }

    override fun setupData() {
        super.setupData()

        // Binds the subscription status to the floating banner, with this fragment as owner.
        subscriptionStatusObserver(this, binding.floatingSubscriptionBanner)

        viewLifecycleOwner.lifecycleScope.launch {
            // These collectors stop below STARTED and restart on return, so each flow is collected
            // again from its current value.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pagingData.collect { pagingData ->
                        searchCoinsAdapter.submitData(pagingData)
                    }
                }

                launch {
                    // A loading refresh shows the full-screen progress view, and a loading append
                    // shows only the bottom indicator. Each can be visible independently.
                    searchCoinsAdapter.loadStateFlow.collect { loadStates ->
                        binding.progressView.isVisible = loadStates.refresh is LoadState.Loading
                        binding.loadMoreProgressIndicator.isVisible = loadStates.append is LoadState.Loading
                        val error = loadStates.errorOrNull()
                        if (error != null) {
                            // The check and the update both go through mutableErrorState, so they
                            // compare against the same shownError the dialog collector writes.
                            val errorState = viewModel.mutableErrorState
                            // An error that was already shown is not queued again
                            if (error != errorState.value.shownError) {
                                // This queues the error as pending and keeps the previously shown
                                // one for comparison.
                                errorState.update { ErrorState(error, it.shownError) }
                            }
                        }
                    }
                }

                launch {
                    // States with no pending error are filtered out, so the dialog opens only when
                    // the load-state collector has queued a new error.
                    viewModel.errorState.map { it.pendingError }.filterNotNull().collect { error ->
                        ErrorDialogFragment.show(childFragmentManager, error, true)
                        // Moving the error into shownError clears the pending slot, so the STARTED
                        // restart does not show the dialog again and the load-state collector
                        // skips the same error.
                        viewModel.mutableErrorState.update { ErrorState(null, it.pendingError) }
                    }
                }
            }
        }
    }

    override fun setupStatusBar(color: Int) {
        // The color argument is ignored; status bar appearance is set without it.
        updateStatusBarAppearance()
    }

    override fun setupView() {
        // Called here, before the views are bound, so the insets listener is attached before the
        // header and list are filled.
        setupWindowInsets()

        // For the shared-element enter transition, this name must equal the transition name of the
        // view on the screen this fragment opens from.
        binding.root.transitionName = viewModel.args.group.name

        binding.toolbar.setupNavigation(this) {
            onBack()
        }

        // The listener gets the whole binding, so it can react to collapse offsets across the
        // header views.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(binding))

        with(binding) {
            // Title, image and background all come from the group in the view model's args, and
            // the title goes to both the expanded header and the toolbar.
            with(viewModel.args.group) {
                groupName.setText(title)
                toolbar.setTitle(title)
                groupCoinImage.setImageResource(image)
                collapsingLayout.setBackgroundResource(background)
            }
        }

        with(binding.floatingSubscriptionBanner) {
            applyFloatingView(this@PopularCoinsGroupFragment, this)

            // Clicking the banner card opens the subscription screen; the card view is passed
            // along with the subscription view model.
            cardView.setOnClickListener { openSubscription(subscriptionViewModel, it, true) }
        }

        // Asks for a fresh subscription status each time the view is set up.
        subscriptionViewModel.refreshStatus()

        // Attached last, after the insets listener and banner are in place.
        binding.coinsList.adapter = searchCoinsAdapter
    }

    override fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val padding = view.getRootInsets(windowInsets)

            // The toolbar gets a top margin instead of padding, so its height stays the same under
            // the status bar.
            binding.toolbar.setMargins(top = padding.top)

            // Bottom padding keeps the last list item and the banner above the navigation bar.
            binding.coinsList.updatePadding(bottom = padding.bottom)
            binding.floatingSubscriptionBanner.updatePadding(bottom = padding.bottom)
            // Insets are returned unconsumed so child views still receive them.
            windowInsets
        }
    }

    companion object
}
