/*
 * Raises the collapsing toolbar's elevation to match the app bar's current vertical offset each
 * time the app bar scrolls.
 */
package app.search.popular

import app.search.databinding.FragmentPopularCoinsGroupBinding
import viewext.updateElevation
import com.google.android.material.appbar.AppBarLayout

internal class AppBarOffsetListener(private val owner: FragmentPopularCoinsGroupBinding) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        owner.collapsingToolbarLayout.updateElevation(verticalOffset)
    }
}
