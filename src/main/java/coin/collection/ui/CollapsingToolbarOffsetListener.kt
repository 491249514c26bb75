/*
 * Forwards every app bar offset change to the binding's collapsing toolbar layout, which sets its
 * elevation from that offset through updateElevation.
 */
package coin.collection.ui

import com.google.android.material.appbar.AppBarLayout
import coin.identifier.features.collections.ui.databinding.FragmentCoinCollectionBinding
import viewext.updateElevation

class CollapsingToolbarOffsetListener(
    private val binding: FragmentCoinCollectionBinding
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBar: AppBarLayout?, offset: Int) {
        binding.collapsingToolbarLayout.updateElevation(offset)
    }
}
