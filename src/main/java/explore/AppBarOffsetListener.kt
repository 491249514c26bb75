/*
 * Reacts to scrolling of the app bar by passing each raw vertical offset, unchanged, to
 * updateElevation on the binding's collapsing toolbar layout.
 */
package explore

import com.google.android.material.appbar.AppBarLayout
import coin.identifier.features.explore.ui.databinding.FragmentDailyInsightBinding
import viewext.updateElevation

class AppBarOffsetListener(private val binding: FragmentDailyInsightBinding): AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.collapsingToolbarLayout.updateElevation(verticalOffset)
    }
}
