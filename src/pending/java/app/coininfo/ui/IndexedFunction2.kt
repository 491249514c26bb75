/*
 * Runs one of two two-argument callbacks, chosen by caseIndex. Case 0 opens the gallery at an
 * index within a list of images, and any other index adjusts the result pager's bottom margin.
 */
package app.coininfo.ui

import coin.identifier.features.coin_info.ui.CoinInfoFragment
import navigation.gallery.GalleryRoute
import model.CoinImage
import coin.identifier.features.identification.ui.databinding.FragmentCoinIdentificationResultBinding
import viewext.setMargins
import kotlin.math.max

/**
 * Two-argument callbacks; [caseIndex] picks which one this instance runs.
 */
class IndexedFunction2(val captured: Any?, val caseIndex: Int) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val index = first as Int
                val images = second as List<*>
                val viewModel = (captured as CoinInfoFragment).viewModel
                // Every list element must be a CoinImage, or the cast throws.
                viewModel.navigate(GalleryRoute(index, images.map { (it as CoinImage).toImageUrl() }))
                return Unit
            }
            else -> {
                first as Boolean
                val bottom = second as Int
                val binding = captured as FragmentCoinIdentificationResultBinding
                // The margin is the bottom value minus the panel height, floored at 0: a bottom of
                // 500 with a 420 panel gives 80, while 300 with a 420 panel gives 0.
                val viewPager = binding.viewPager
                // Keeps the pager clear of the content panel
                viewPager.setMargins(bottom = max(0, bottom - binding.bottomPanel.height))
                return Unit
            }
        }
    }
}
