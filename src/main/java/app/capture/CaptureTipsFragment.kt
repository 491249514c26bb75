/*
 * Shows a bottom sheet of capture tips, styled by a fully expanded tips theme, whose only action
 * button closes it by popping the navigation back stack.
 */
package app.capture

import androidx.navigation.fragment.findNavController
import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.identification.ui.R
import coin.identifier.features.identification.ui.databinding.FragmentCaptureCoinsSnapTipsBinding

internal class CaptureTipsFragment : BaseBottomSheetFragment(R.layout.fragment_capture_coins_snap_tips) {

    private val binding: FragmentCaptureCoinsSnapTipsBinding by viewBinding(
        FragmentCaptureCoinsSnapTipsBinding::bind
    )

    override fun getTheme(): Int {
        // The theme returned here is what the bottom sheet dialog is built with.
        return R.style.BottomSheetDialogThemeWithFullExpandedState_Tips
    }


    override fun setupViews() {
        with(binding) {
            // Pops the current back stack entry, which closes this sheet when it is shown as a
            // navigation destination.
            actionButton.setOnClickListener(
                { findNavController().popBackStack() }
            )
        }
    }
}
