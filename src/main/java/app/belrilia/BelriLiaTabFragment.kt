/*
 * Shows a tab listing past coin recognitions. A HistoryAdapter is attached to the list, and row
 * clicks go to the history view model. While the view is at least started, the fragment collects
 * that view model's history items, submits each list to the adapter and shows the empty-history
 * container when the list is empty. Other clicks handled by bindRecyclerAndFab go through onClick
 * with the view model from getViewModel().
 */
package app.belrilia

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.main.callbacks.BaseTabFragment
import app.mycoins.tabs.bindRecyclerAndFab
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import app.ui2.lifecycleAdapterDelegate
import base.BaseViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.app.R
import coin.identifier.app.databinding.FragmentHomeSnapHistoryTabBinding
import coin.identifier.app.view.fragment.main.mycoins.MyCoinsTabUi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class BelriLiaTabFragment : BaseTabFragment(R.layout.fragment_home_snap_history_tab), ClickHost {

    private val historyViewModel: BelriLiaTabViewModel by viewModel()
    private val tabViewModel: SettingsViewModel by viewModel()

    /**
     * A getter, so ClickHost always reads the SettingsViewModel instance that Koin created for
     * this fragment.
     */
    override val settingsViewModel get() = tabViewModel

    val binding by viewBinding(FragmentHomeSnapHistoryTabBinding::bind)

    private val belriLiaAdapter by lifecycleAdapterDelegate {
        HistoryAdapter(historyViewModel::onItemClick)
    }

    override fun getBelriLiaViewModel(): BaseViewModel = historyViewModel

    override fun setupRecyclerView() {
        binding.belriLiaList.adapter = belriLiaAdapter
        // Read once here, so the click lambda reuses the same view model for every click.
        val viewModel = getViewModel()
        this.bindRecyclerAndFab(
            binding.belriLiaList,
            MyCoinsTabUi.SNAP_HISTORY
        ) { view -> onClick(viewModel, view) }
    }

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, so no
            // list reaches a stopped view; on restart the StateFlow hands back its latest list.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The state starts as null until the first history list is built
                    historyViewModel.historyItems.filterNotNull().collect { items ->
                        belriLiaAdapter.submitList(items)
                        // An empty list shows the empty-history container, and any items hide it
                        // again.
                        binding.emptyHistoryContainer.visibility =
                            if (items.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView so that binding still refers to this view's list.
        binding.belriLiaList.n()
        super.onDestroyView()
    }
}
