package coin.collection.ui

import com.google.android.material.appbar.AppBarLayout
import app.ui.binding4.CollectionsHomeBinding
import toolbar.updateElevation

/**
 * Passes each app bar offset to the toolbar so its elevation follows collapsing.
 */
class CollapsingToolbarOffsetListener(
    private val binding: CollectionsHomeBinding
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBar: AppBarLayout?, offset: Int) {
        binding.collapsingToolbarLayout.updateElevation(offset)
    }
}
