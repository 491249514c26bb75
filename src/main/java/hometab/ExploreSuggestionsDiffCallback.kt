package hometab

import coin.identifier.app.databinding.FragmentHomeTabBinding

/**
 * Runs after the daily insights list is committed: when the content ids changed, the list goes back to its
 * first item.
 */
class ExploreSuggestionsDiffCallback(
    private val oldIds: List<String>,
    private val newIds: List<String>,
    private val binding: FragmentHomeTabBinding,
) : Runnable {
    override fun run() {
        if (oldIds != newIds) binding.exploreSuggestionsRecycler.scrollToPosition(0)
    }
}
