/*
 * Keeps the collapsing toolbar's elevation in step with the app bar's scroll. Each offset change
 * reported by the AppBarLayout is passed to the updateElevation extension on the binding's
 * collapsing toolbar.
 */
package explore.ui.official_set

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import coin.identifier.features.explore.ui.databinding.FragmentOfficialSetBinding
import viewext.updateElevation

internal class AppBarOffsetListener(
    private val binding: FragmentOfficialSetBinding,
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int,
    ) {
        val collapsingToolbarLayout: CollapsingToolbarLayout = binding.collapsingToolbarLayout
        collapsingToolbarLayout.updateElevation(
            verticalOffset = verticalOffset,
        )
    }
}
