/*
 * Shows the collections tab of the my-coins page as a grid, with an optional status board above
 * the collection cards in one ConcatAdapter. Both lists come from the view model's state while the
 * view is started. A tap on the add button runs the add-collection flow. The name dialog answers
 * through a result listener on the main screen, and that listener starts creating the collection.
 * Navigation commands are offered to the main screen first.
 */
package app.coins.collections

import android.os.Bundle
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import app.util.getActivityWidth
import base.BaseFragment
import app.navigation3.NavigationCommand
import coin.identifier.app.view.fragment.main.home.handleCommandOnHost
import coin.identifier.app.view.fragment.main.home.hostFragment
import app.mycoins.tabs.bindRecyclerAndFab
import routes.FragmentResultKeys
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import app.ui2.TopInsertObserver
import app.ui2.lifecycleAdapterDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.app.R
import coin.identifier.app.databinding.FragmentHomeMyCoinsCollectionsTabBinding
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabViewModel
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import collections.ui.CollectionsAdapter as CoinCollectionsAdapter
import app.coins.collections.CollectionsAdapter as MyCoinsCollectionsStatusBoardAdapter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCoinsCollectionsTabFragment : BaseFragment<MyCoinsCollectionsTabViewModel>(R.layout.fragment_home_my_coins_collections_tab), ClickHost {
    override val viewModel: MyCoinsCollectionsTabViewModel by viewModel()

    override val settingsViewModel: SettingsViewModel by viewModel()

    /**
     * Scoped to the parent fragment, so it is the same instance the enclosing page uses; loadViews
     * reads its selected tab to decide whether to hold back the enter transition.
     */
    private val myCoinsViewModel: MyCoinsTabViewModel by viewModel(ownerProducer = { requireParentFragment() })

    private val binding: FragmentHomeMyCoinsCollectionsTabBinding by viewBinding(FragmentHomeMyCoinsCollectionsTabBinding::bind)

    private val statusBoardAdapter: MyCoinsCollectionsStatusBoardAdapter by lifecycleAdapterDelegate {
        MyCoinsCollectionsStatusBoardAdapter()
    }

    private val collectionsAdapter: CoinCollectionsAdapter by lifecycleAdapterDelegate {
        CoinCollectionsAdapter { view, item -> ActionFunction(this, 0).invoke(view, item) }
    }

    override fun onDestroyView() {
        // Detaching the adapter and scroll listeners keeps the list from holding references after
        // the view is gone; the isAdded check skips this when the fragment is no longer attached.
        if (isAdded) {
            binding.collectionsList.adapter = null
            binding.collectionsList.clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each emission replaces both lists: a null status board becomes an empty
                    // list, so its row is removed; otherwise a one-item list shows it above the
                    // collections.
                    viewModel.state.collect { ui ->
                        statusBoardAdapter.submitList(listOfNotNull(ui.statusBoard))
                        collectionsAdapter.submitList(ui.collections)
                    }
                }
            }
        }
    }

    /**
     * Registered on the main screen's manager (where the name dialog answers) with the main screen as owner, so
     * results are delivered only while it is at least STARTED.
     */
    override fun setupListeners() {
        // Listen for the collection name dialog result through the main screen
        parentFragment?.hostFragment()?.let { parent ->
            parent.parentFragmentManager.setFragmentResultListener(
                FragmentResultKeys.CollectionNameRequestKey.key,
                parent
            ) { _, bundle: Bundle ->
                val eventResult = bundle.getString("key_status")
                // Only result_ok with a data bundle leads to creation; result_cancel is tracked as
                // a closed dialog, and any other status is ignored.
                val isOk = eventResult == "result_ok"
                with(viewModel) {
                    if (isOk) {
                        val dataBundle = bundle.getBundle("key_data_bundle")
                        if (dataBundle != null) {
                            // The value is read from the nested bundle under the same key as the
                            // bundle itself; a missing or non-String value throws.
                            val data = dataBundle.get("key_data_bundle")
                            if (data !is String) {
                                throw IllegalAccessException(
                                    "Wrong data type! ${FragmentResultKeys.CollectionNameRequestKey.key} $data"
                                )
                            }
                            val name: String? = data
                            if (name != null) {
                                analyticEventTracker.trackNewCollectionCreated()
                                // Creation runs on the view model's scope, so it continues after
                                // this callback returns and does not depend on the fragment's
                                // view.
                                viewModelScope.launch { newCollectionNameCoroutine(name) }
                            } else {
                                analyticEventTracker.trackNewCollectionCreateClose()
                            }
                        }
                    } else if (eventResult == "result_cancel") {
                        analyticEventTracker.trackNewCollectionCreateClose()
                    }
                }
            }
        }
    }

    /** The tab's own nav host holds only the tabs: the screens this page opens are in the main graph, so its commands run on the main screen. */
    override fun handleCommand(command: NavigationCommand.RouteCommand) {
        if (!handleCommandOnHost(parentFragment?.hostFragment(), command)) super.handleCommand(command)
    }

    override fun loadViews(){
        val collectionsList = binding.collectionsList
        // The parent's enter transition is held back only when this tab is the selected one, and
        // it is released on the list's first pre-draw so it plays once the grid is laid out.
        if (myCoinsViewModel.selectedTab.value == MyCoinsTabUi.COLLECTIONS){
            parentFragment?.postponeEnterTransition()
            collectionsList.doOnPreDraw {
                parentFragment?.startPostponedEnterTransition()
            }
        }
        val collectionWidth = resources.getDimensionPixelSize(R.dimen.collection_fixed_width)
        val flexibleGridLayoutManager = FlexibleGridLayoutManager(
            requireContext(),
            getActivityWidth(),
            collectionWidth,
            20
        ).also { manager ->
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // The ConcatAdapter reports its child adapters' own view types here because
                // isolateViewTypes is false. For example, with 3 spans an item of type 10001
                // returns 3 and fills its row, and every other item returns 1.
                override fun getSpanSize(position: Int): Int {
                    val item = binding.collectionsList.adapter
                        ?.let { it as? ConcatAdapter }
                        ?.getItemViewType(position)
                    // View type 10001 takes the whole row
                    return when (item) {
                        10001 -> manager.spanCount
                        else -> 1
                    }
                }
            }
        }
        collectionsList.layoutManager = flexibleGridLayoutManager

        // Isolation must stay off: with it on, the ConcatAdapter would remap child view types, and
        // the 10001 check in the span lookup would never match.
        val config = concatAdapterConfig(
            false,
            ConcatAdapter.Config.DEFAULT.stableIdMode
        )
        val concatAdapter = ConcatAdapter(
            config,
            statusBoardAdapter,
            collectionsAdapter
        )
        binding.collectionsList.adapter = concatAdapter
        // When collectionsAdapter reports an insertion at the top, the list scrolls to position 0
        // so the new entry is in view.
        val observer = TopInsertObserver(
            onTopPositionItemInserted = { binding.collectionsList.scrollToPosition(0) },
            2
        )
        collectionsAdapter.registerAdapterDataObserver(observer)
        // A tap on the add button is first passed to onViewClicked with the settings view model,
        // then starts addCollectionsClickCoroutine on the view model's scope.
        bindRecyclerAndFab(collectionsList, MyCoinsTabUi.COLLECTIONS) { v -> onViewClicked(settingsViewModel, v); viewModel.viewModelScope.launch { viewModel.addCollectionsClickCoroutine() } }

    }

}

/** ConcatAdapter's Config, built as its Builder builds it (its constructor is not public). */
private fun concatAdapterConfig(isolateViewTypes: Boolean, stableIdMode: ConcatAdapter.Config.StableIdMode): ConcatAdapter.Config =
    ConcatAdapter.Config.Builder().setIsolateViewTypes(isolateViewTypes).setStableIdMode(stableIdMode).build()
