/*
 * Bottom sheet that offers actions for a coin collection. setupViews reads the route arguments
 * from the navigation back stack and shows only the option rows whose flags are set. It then wires
 * each row so that a click reports its CoinCollectionOption through setResultOnClick, using
 * CollectionOptionResultListener as the callback.
 */
package collection.options

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import base.BaseBottomSheetFragment
import base.setResultOnClick
import coin.collection.ui.CollectionOptionResultListener
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.collections.ui.R
import coin.identifier.features.collections.ui.collection.options.CoinCollectionOption
import coin.identifier.features.collections.ui.databinding.DialogFragmentCoinCollectionOptionsBinding
import routes.CoinCollectionOptionsDialogRoute

class CollectionOptionsFragment: BaseBottomSheetFragment(R.layout.dialog_fragment_coin_collection_options) {

  private val binding by viewBinding(DialogFragmentCoinCollectionOptionsBinding::bind)

  override fun setupViews() {
    // The arguments come from the back stack entry for CoinCollectionOptionsDialogRoute.
    // getBackStackEntry throws if no such entry is on the back stack.
    val collectionOptionsDialogRoute = findNavController()
      .getBackStackEntry<CoinCollectionOptionsDialogRoute>()
      .toRoute<CoinCollectionOptionsDialogRoute>()
    val callback = CollectionOptionResultListener

    with(binding) {
      optionEditName.isVisible = collectionOptionsDialogRoute.hasEditNameOption
      optionEditCoins.isVisible = collectionOptionsDialogRoute.hasEditCoinsOption
      optionDelete.isVisible = collectionOptionsDialogRoute.hasDeleteOption

      // Handlers are attached to all three rows, including hidden ones. Hidden rows cannot be
      // clicked, so the route flags alone decide which results can be sent.
      setResultOnClick(optionEditName, callback, CoinCollectionOption.EDIT_NAME)
      setResultOnClick(optionEditCoins, callback, CoinCollectionOption.EDIT_COINS)
      setResultOnClick(optionDelete, callback, CoinCollectionOption.DELETE)
    }
  }
}
