package app.coininfo.ui2

import app.binding.CoinDetailBinding
import app.util.applyChecked

/**
 * Sets the notes text and the read-more button to [isExpanded] without animating.
 */
class ReadMoreToggleRunnable(
    private val binding: CoinDetailBinding,
    private val isExpanded: Boolean,
) : Runnable {
    override fun run() {
        // Passes the inverse of isExpanded as the collapsed state; false means no animation.
        binding.collapsingTitle.animateCollapsed(!isExpanded, false)
        binding.notesReadMoreBtn.applyChecked(isExpanded)
    }
}
