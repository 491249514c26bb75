package collection.options

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.collections.ui.R
import coin.identifier.features.collections.ui.collection.options.CoinCollectionOption
import coin.identifier.features.collections.ui.databinding.DialogFragmentCoinCollectionOptionsBinding
import routes.CoinCollectionOptionsDialogRoute

class CollectionOptionsFragment: BaseBottomSheetFragment(R.layout.dialog_fragment_coin_collection_options) {

  private val binding by viewBinding(DialogFragmentCoinCollectionOptionsBinding::bind)

  /**
   * getBackStackEntry throws IllegalArgumentException if no CoinCollectionOptionsDialogRoute entry
   * is on the back stack.
   */
  override fun setupViews() {
    val collectionOptionsDialogRoute = findNavController()
      .getBackStackEntry<CoinCollectionOptionsDialogRoute>()
      .toRoute<CoinCollectionOptionsDialogRoute>()
    val callback = CoinCollectionsRepositoryImpl

    with(binding) {
      // Each option is shown only when its route flag is set. Clicks are bound for all three, but
      // a hidden option cannot be tapped.
      optionEditName.isVisible = collectionOptionsDialogRoute.hasEditNameOption
      optionEditCoins.isVisible = collectionOptionsDialogRoute.hasEditCoinsOption
      optionDelete.isVisible = collectionOptionsDialogRoute.hasDeleteOption

      bindOptionClick(optionEditName, callback, CoinCollectionOption.EDIT_NAME)
      bindOptionClick(optionEditCoins, callback, CoinCollectionOption.EDIT_COINS)
      bindOptionClick(optionDelete, callback, CoinCollectionOption.DELETE)
    }
  }
}
