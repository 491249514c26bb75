/*
 * Shows a bottom sheet of options for a coin collection: edit name, move coins and delete, under a
 * title. Each option is shown or hidden by its own boolean argument. setupViews then passes each
 * option view to setupOption with the shared CoinCollectionOptionsResult and that option's
 * CoinCollectionOption value. The viewBinding delegate builds the binding from the fragment's view
 * the first time it is used.
 */
package coin.identifier.features.collections.ui.collection.options

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import coin.identifier.R
import db.DialogFragmentCoinCollectionOptionsBinding
import f0.ViewFinder
import by.kirich1409.viewbindingdelegate.viewBinding
import base.BaseBottomSheetFragment
import ua.CoinCollectionOption
import ua.CoinCollectionOptionsResult

class CoinCollectionOptionsBottomSheetFragment :
    BaseBottomSheetFragment(R.layout.dialog_fragment_coin_collection_options) {

    // Binds the fragment's views, failing with the id of the first required view that is missing.
    private val binding by viewBinding { fragment: Fragment ->
        val rootView = fragment.requireView()
        var missingId = R.id.optionDelete
        val optionDelete = ViewFinder.findChildViewById(rootView, R.id.optionDelete) as TextView?
        if (optionDelete != null) {
            missingId = R.id.optionEditName
            val optionEditName = ViewFinder.findChildViewById(rootView, R.id.optionEditName) as TextView?
            if (optionEditName != null) {
                missingId = R.id.optionMoveCoins
                val optionMoveCoins = ViewFinder.findChildViewById(rootView, R.id.optionMoveCoins) as TextView?
                if (optionMoveCoins != null) {
                    missingId = R.id.title
                    // The title must exist, but it is not passed into the binding.
                    if ((ViewFinder.findChildViewById(rootView, R.id.title) as TextView?) != null) {
                        // The cast assumes the layout root is a LinearLayout; any other root
                        // throws ClassCastException.
                        return@viewBinding DialogFragmentCoinCollectionOptionsBinding(
                            rootView as LinearLayout,
                            optionDelete,
                            optionEditName,
                            optionMoveCoins
                        )
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews() {
        // Options are shown by default only when there is no arguments bundle. If a bundle exists
        // but lacks the key, getBoolean returns false and the option is hidden.
        binding.optionEditName.isVisible = arguments
            ?.getBoolean(HAS_EDIT_NAME_OPTION) ?: true
        binding.optionMoveCoins.isVisible = arguments
            ?.getBoolean(HAS_MOVE_COINS_OPTION) ?: true
        binding.optionDelete.isVisible = arguments
            ?.getBoolean(HAS_DELETE_OPTION) ?: true
        // setupOption is called for all three options, including ones hidden above.
        setupOption(binding.optionEditName, CoinCollectionOptionsResult, CoinCollectionOption.EDIT_NAME)
        setupOption(binding.optionMoveCoins, CoinCollectionOptionsResult, CoinCollectionOption.MOVE_COINS)
        setupOption(binding.optionDelete, CoinCollectionOptionsResult, CoinCollectionOption.DELETE)
    }

    companion object {

        /**
         * Argument keys, internal so that code in the same module can build the arguments bundle.
         */
        internal const val HAS_EDIT_NAME_OPTION = "HAS_EDIT_NAME_OPTION"
        internal const val HAS_MOVE_COINS_OPTION = "HAS_MOVE_COINS_OPTION"
        internal const val HAS_DELETE_OPTION = "HAS_DELETE_OPTION"
    }
}
