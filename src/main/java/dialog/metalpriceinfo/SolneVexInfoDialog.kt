/*
 * Shows the metal price info layout as a bottom sheet, binding it through the view-binding
 * delegate; setupViews has no body.
 */
package dialog.metalpriceinfo

import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.app.R
import coin.identifier.app.databinding.DialogFragmentMetalPriceInfoBinding

class SolneVexInfoDialog : BaseBottomSheetFragment(R.layout.dialog_fragment_metal_price_info) {

    private val binding by viewBinding(DialogFragmentMetalPriceInfoBinding::bind)

    override fun setupViews() {

    }
}
