/*
 * Shows a coin's profile inside a result screen as one RecyclerView that chains a header-images
 * adapter and a profile-item adapter. The profile adapter lives in an AdapterStateHolder, which
 * keeps its item states across view recreation and saved instance state. The view model is built
 * from the fragment arguments. observeData collects two flows: coinInfoState switches between the
 * loading, content and error views, and itemsState feeds the profile rows. The list's bottom
 * padding follows the window insets, and route commands are passed up to the parent fragment.
 */
package coin.result.args

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.requestkey.NavigationRoute
import app.dialog.ErrorDialogFragment
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import base.BaseFragment
import viewext.getRootInsets
import app.ui2.AdapterStateHolder
import app.ui2.ViewStateStore
import app.ui2.lifecycleAdapterDelegate
import app.navigation3.NavigationCommand
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.features.coin_info.ui.CoinInfoState
import coin.identifier.app.R
import coin.identifier.features.coin_info.ui.adapter.CoinProfileAdapter
import coin.identifier.features.coin_info.ui.adapter.CoinProfileImagesAdapter
import coin.identifier.features.coin_info.ui.databinding.FragmentCoinInfoInResultBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paywall.PaywallEvent

class CoinInfoInResultFragment : BaseFragment<CoinInfoInResultViewModel>(R.layout.fragment_coin_info_in_result),
    ClickHost {
/**
 * Koin hands the fragment's arguments bundle to the view model as its construction parameter,
 * which is where args, including fromHistory, come from.
 */
override val viewModel: CoinInfoInResultViewModel by viewModel(parameters = { parametersOf(arguments) })
private val sharedViewModel by viewModel<SettingsViewModel>()
private val binding by viewBinding(FragmentCoinInfoInResultBinding::bind)
private val profileHeaderImagesAdapter by lifecycleAdapterDelegate { CoinProfileImagesAdapter(viewModel) }
private val adapterStateHolder = AdapterStateHolder<CoinProfileAdapter>(
    // The premium row opens the paywall, counted as the history's when the page was opened from it, else as the carousel's.
    adapterFactory = { CoinProfileAdapter(viewModel, viewModel::onUserFeedbackSendClicked, viewModel::onUserFeedbackYesClicked) {
        viewModel.showPaywall(PaywallEvent(if (viewModel.args.fromHistory) SubscriptionSource.SNAP_HISTORY else SubscriptionSource.CAROUSEL, null)) } },
)

override val settingsViewModel: SettingsViewModel get() = sharedViewModel

override fun navigateTo(args: NavigationRoute): Unit = Unit

override fun initViews() {
    val root = binding.root
    // 519: inset types of the system bars
    val insets = root.getRootInsets(typeMask = 519)
    val recyclerView: View = binding.recyclerView
    // The padding is set once from the insets present now, so the list clears the bars even before
    // any insets dispatch happens.
    recyclerView.updatePadding(bottom = insets.bottom)
    ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
        val currentInsets = view.getRootInsets(windowInsets, 519)
        val list: View = binding.recyclerView
        list.updatePadding(bottom = currentInsets.bottom)
        // The insets are returned unconsumed, so child views still receive them after the padding
        // is updated.
        windowInsets
    }
}

override fun loadViews() {
    // loadViews runs initViews itself, so the inset handling is in place before the adapters are
    // attached.
    initViews()
    // Header images come first, then the profile rows, in one scrolling list.
    binding.recyclerView.adapter = ConcatAdapter(
        profileHeaderImagesAdapter,
        adapterStateHolder.getAdapter(),
    )
}

override fun onDestroyView() {
    // Detaching the adapter stops the recycler from keeping a reference to it once the view is
    // destroyed.
    if (isAdded) binding.recyclerView.adapter = null
    // Keep the item states of the current adapter so they outlive the view, then release the adapter
    val stateHolder = adapterStateHolder
    stateHolder.savedState =
        (stateHolder.adapter as ViewStateStore?)?.saveState(null) ?: emptyMap()
    stateHolder.adapter = null
    super.onDestroyView()
}

override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // When the fragment is not added, nothing beyond the superclass state is saved. The recycler
    // passed on may be null if the view is already gone.
    if (!isAdded) return
    val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
    adapterStateHolder.saveState(outState, recyclerView)
}

override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    adapterStateHolder.restoreState(savedInstanceState)
}

override fun setupComponents(): Unit = Unit

override fun setupListeners(): Unit = Unit

/**
 * Commands go to the parent when it is a BaseFragment and are dropped otherwise.
 */
override fun handleCommand(command: NavigationCommand.RouteCommand): Unit = (parentFragment as? BaseFragment<*>)?.handleCommand(command) ?: Unit

override fun observeData() {
    super.observeData()

    viewLifecycleOwner.lifecycleScope.launch {
        // Both collectors run only while the view is at least STARTED. They restart on each return
        // to that state and stop with the view lifecycle.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.coinInfoState.collect { state ->
                    when (state) {
                        CoinInfoState.Loading -> {
                            binding.innerBinding.root.visibility = View.VISIBLE
                            binding.recyclerView.visibility = View.GONE
                        }
                        is CoinInfoState.Content -> {
                            binding.innerBinding.root.visibility = View.GONE
                            binding.recyclerView.visibility = View.VISIBLE
                            // The header adapter gets a one-element list whose single item carries
                            // all the images.
                            profileHeaderImagesAdapter.submitList(listOf(state.images))
                        }
                        is CoinInfoState.Error -> {
                            binding.innerBinding.root.visibility = View.GONE
                            binding.recyclerView.visibility = View.GONE
                            val errorDialog = ErrorDialogFragment()
                            errorDialog.arguments = bundleOf(
                                "ErrorMessage" to
                                        ErrorMessageUi.fromThrowable(state.error).name,
                                "ErrorMessageCancelable" to true,
                            )
                            // A re-emitted Error, such as one after repeatOnLifecycle restarts,
                            // finds the tagged dialog already shown and does not stack a second
                            // one.
                            if (parentFragmentManager.findFragmentByTag("ErrorDialogFragment") == null) {
                                errorDialog.show(parentFragmentManager, "ErrorDialogFragment")
                            }
                        }
                    }
                }
            }
            launch {
                // Rows go to the adapter returned by getAdapter, the same call used when attaching
                // the list in loadViews.
                viewModel.itemsState.collect { state ->
                    adapterStateHolder.getAdapter().submitList(state.profileItems)
                }
            }
        }
    }
}

companion object
}
