/*
 * Bottom sheet showing capture tips for coins, themed with its own bottom-sheet overlay style and
 * closed by its close button, which only dismisses it and passes back no result.
 */
package coin.identifier.features.identification.ui.snaptips

import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.identification.ui.databinding.FragmentCaptureCoinsSnapTipsBinding

class CaptureCoinsSnapTipsBottomSheetFragment : BaseBottomSheetFragment(R.layout.fragment_capture_coins_snap_tips) {
    private val binding by viewBinding(FragmentCaptureCoinsSnapTipsBinding::bind)

    override fun getTheme(): Int = R.style.ThemeOverlay_CoinID_BottomSheetDialog_CaptureSnapTips

    override fun setupViews() {
        binding.closeBtn.setOnClickListener {
            dismiss()
        }
    }
}
