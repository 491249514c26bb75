/*
 * Shows the user's coin collections as a grid in a bottom sheet and forwards user actions to
 * CoinCollectionSelectionViewModel. Item clicks go through CollectionItemClickHandler, and the
 * action button asks the view model to add a new collection. While the view is started, two
 * collectors run side by side. One executes the view model's navigation commands, either through
 * the activity navigator or through handleCommand. The other pushes collection lists into the
 * adapter. A fragment result listener for the collection-name request is also registered on the
 * parent fragment manager.
 */
package app.collection

import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation2.ActivityNavigator
import app.navigation2.BottomSheetDialogUtils
import app.util.getActivityWidth
import app.navigation3.NavigationCommand
import app.ui2.lifecycleAdapterDelegate
import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import collections.ui.CollectionsAdapter as CoinCollectionsAdapter
import coin.identifier.R
import coin.identifier.features.collections.ui.databinding.DialogFragmentCoinCollectionSelectionBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import routes.FragmentResultKeys

public class CoinCollectionSelectionBottomSheetDialogFragment : BaseBottomSheetFragment(R.layout.dialog_fragment_coin_collection_selection) {
    /**
     * The sheet opens fully expanded, and skipCollapsed makes a downward drag hide it instead of
     * stopping at a collapsed height. ADJUST_PAN moves the window when the keyboard appears rather
     * than resizing it.
     */
    public override fun setupBottomSheet() {
        dialog?.apply {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            BottomSheetDialogUtils.setDefaultBackKeyHandler(this)
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                isDraggable = true
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
    }

    private val binding by viewBinding(DialogFragmentCoinCollectionSelectionBinding::bind)

    internal val viewModel: CoinCollectionSelectionViewModel by viewModel()

    private val collectionsAdapter: CoinCollectionsAdapter by lifecycleAdapterDelegate { CoinCollectionsAdapter(CollectionItemClickHandler(this)) }

    public override fun setupViews() {
        // The empty-state title is applied only if the collections value is already non-null at
        // setup; otherwise the layout's own text stays.
        if (viewModel.coinCollections.value != null) binding.emptyText.setText(R.string.coin_collection_selection_empty_title)

        binding.actionButton.setOnClickListener { viewModel.onAddNewCollectionClicked() }

        // Columns are sized from the activity width against the collection item dimension, with at
        // least three columns.
        binding.itemList.layoutManager = FlexibleGridLayoutManager(
            context = requireContext(),
            screenWidthPx = getActivityWidth(),
            maxColumnWidthPx = resources.getDimensionPixelSize(R.dimen.collection_item_size),
            wastedSpacePx = 20, minColumnCount = 3
        )
        binding.itemList.adapter = collectionsAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels both child collectors when the view drops below STARTED
            // and relaunches them on restart, so no command is executed while the view is stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Null commands are skipped, and consumeCommand runs only after the command
                    // has been dispatched within the same collector.
                    viewModel.commandQueue.commands.filterNotNull().collect { command ->
                        when (command) {
                            is NavigationCommand.AppCommand -> ActivityNavigator.navigate(requireActivity(), command)
                            is NavigationCommand.RouteCommand -> handleCommand(command)
                        }
                        viewModel.consumeCommand()
                    }
                }

                launch {
                    viewModel.coinCollections.collect { data ->
                        collectionsAdapter.submitList(data)
                    }
                }
            }
        }

        // Passing this fragment as lifecycle owner removes the listener when the fragment is
        // destroyed. Results set on the parent manager under this request key reach it only while
        // the fragment is at least STARTED.
        val resultKey = FragmentResultKeys.CollectionNameRequestKey
        parentFragmentManager.setFragmentResultListener(
            resultKey.requestKey,
            this,
            CoinCollectionSelectionFragmentResultListener(resultKey, this)
        )
    }
}
