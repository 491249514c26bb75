/*
 * Shows a bottom sheet listing coin collections so one can be picked, with a move title when
 * moving arguments were passed. Arguments are parsed lazily into coinsMovingArgs, which the view
 * model receives as its creation parameter. Taps on adapter items go to the view model, which
 * pushes collections into the same adapter while the view is started. Results posted on the parent
 * fragment manager under CollectionResult's request key are handled by a CollectionResultListener
 * bound to this fragment.
 */
package coin.identifier.features.collections.ui.collection.selection

import android.os.Build
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import autoclear.autoClearedValue
import base.BaseBottomSheetFragment
import coin.identifier.R
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import coin.identifier.features.collections.ui.CoinCollectionsAdapter
import coin.identifier.features.collections.ui.databinding.DialogFragmentCoinCollectionSelectionBinding
import collectionselection.CoinCollectionSelectionViewModel
import collectionselection.CoinsMovingArgs
import collectionselection.CollectionResultListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import result.CollectionResult
import utils.DialogHandler
import app.util.getActivityWidth
import utils.setupDialog
import viewbinding.viewBinding

class CoinCollectionSelectionBottomSheetDialogFragment :
    BaseBottomSheetFragment(R.layout.dialog_fragment_coin_collection_selection) {

    /*
     * ========================================================================================
     * Inner Classes
     * ========================================================================================
     */

    companion object {

        private const val COINS_MOVING_ARGS = "COINS_MOVING_ARGS"
    }

    /*
     * ========================================================================================
     * Properties
     * ========================================================================================
     */

    val viewModel: CoinCollectionSelectionViewModel by viewModel { parametersOf(coinsMovingArgs) }

    /**
     * Parsed once on first access, which the viewModel factory also triggers. It is null when
     * there are no arguments or nothing is stored under the key, and null both keeps the default
     * title and is what the view model receives.
     */
    private val coinsMovingArgs: CoinsMovingArgs? by lazy {
        arguments?.let {
            // The typed getParcelable overload exists from API 33 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(COINS_MOVING_ARGS, CoinsMovingArgs::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<CoinsMovingArgs>(COINS_MOVING_ARGS)
            }
        }
    }

    private val collectionsAdapter by autoClearedValue {
        // Every tapped collection item is forwarded unchanged to the view model's
        // onCollectionSelected.
        CoinCollectionsAdapter {
            viewModel.onCollectionSelected(it)
        }
    }

    /**
     * Binds through requireView, so reading it before the view exists throws
     * IllegalStateException.
     */
    private val binding by viewBinding { fragment: CoinCollectionSelectionBottomSheetDialogFragment ->
        DialogFragmentCoinCollectionSelectionBinding.bind(fragment.requireView())
    }

    /*
     * ========================================================================================
     * Overrides
     * ========================================================================================
     */

    override fun configureDialog() {
        // With no dialog yet, nothing here is configured.
        dialog?.let {

            // Adjust window layout params
            val window = it.getWindow()
            // Pans the window instead of resizing it when the soft keyboard appears.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

            setupDialog(it, DialogHandler(it))
            // A safe cast, so a dialog of another type skips the behavior settings.
            val sheetDialog = it as? BottomSheetDialog
            sheetDialog?.behavior?.apply {
                N = true
                K(3)
                M = true
            }
        }
    }

    override fun setupViews() = with(binding) {
        // Only non-null moving args replace the layout's default title.
        if (coinsMovingArgs != null) {
            title.setText(R.string.coin_collection_selection_move_title)
        }

        addNewCollectionBtn.setOnClickListener {
            viewModel.onAddNewCollectionClick()
        }

        // Grid sizing takes the activity width and a default item size in pixels.
        collectionsList.layoutManager = FlexibleGridLayoutManager(
            requireContext(),
            getActivityWidth(),
            defaultSize = resources.getDimensionPixelSize(R.dimen.coin_collection_default_size),
        )
        collectionsList.adapter = collectionsAdapter

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled below it, so
            // the adapter is never fed while the view is stopped or destroyed.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeCollections(collectionsAdapter)
            }
        }

        val collectionResult = CollectionResult
        // Registered on the parent manager and scoped to this fragment's lifecycle; registering
        // again with the same key replaces this listener.
        parentFragmentManager.setFragmentResultListener(
            collectionResult.requestKey,
            this@CoinCollectionSelectionBottomSheetDialogFragment,
            CollectionResultListener(collectionResult, this@CoinCollectionSelectionBottomSheetDialogFragment),
        )
    }
}
