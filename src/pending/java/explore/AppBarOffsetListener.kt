package explore

import com.google.android.material.appbar.AppBarLayout
import databinding.DailyInsightBinding
import viewext.updateElevation

class AppBarOffsetListener(private val binding: DailyInsightBinding): AppBarLayout.OnOffsetChangedListener {
    /**
     * The offset is 0 when fully expanded and grows negative while collapsing.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.collapsingToolbarLayout.updateElevation(verticalOffset)
    }
}
