/*
 * Bottom sheet offering two ways to add a coin, search or camera. In setupViews each option button
 * is wired through setResultOnClick with AddCoinOptionResult and its AddCoinSourceOption, and each
 * text label forwards its taps to its button via performClick, so label and button share one
 * handler.
 */
package app.addcoin

import base.BaseBottomSheetFragment
import base.setResultOnClick
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.collections.ui.R
import coin.identifier.features.collections.ui.collection.addcoin.AddCoinSourceOption
import coin.identifier.features.collections.ui.databinding.DialogFragmentAddCoinToCollectionOptionsBinding

class AddCoinSourceOptionsFragment : BaseBottomSheetFragment(R.layout.dialog_fragment_add_coin_to_collection_options) {
    private val binding by viewBinding(DialogFragmentAddCoinToCollectionOptionsBinding::bind)

    override fun setupViews() {
        with(binding) {
            setResultOnClick(optionSearchBtn, AddCoinOptionResult, AddCoinSourceOption.SEARCH)
            optionSearchText.setOnClickListener { optionSearchBtn.performClick() }
            setResultOnClick(optionCameraBtn, AddCoinOptionResult, AddCoinSourceOption.CAMERA)
            optionCameraText.setOnClickListener { optionCameraBtn.performClick() }
        }
    }
}
