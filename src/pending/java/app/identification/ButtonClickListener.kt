/*
 * Dispatches clicks by kind to one of several screens, casting target to the type each branch
 * needs. The branches remove the captured reverse image, toggle a fact list's expansion, start an
 * app update, close the identification result, start a gift download, or open country selection
 * with the current filter countries.
 */
package app.identification

import android.view.View
import androidx.lifecycle.viewModelScope
import app.coininfo.ui2.CoinProfileAdapter
import app.identification.ui.CoinIdentificationResultFragment
import app.update2.AppUpdateBottomSheetDialogFragment
import app.util.applyChecked
import coin.identifier.features.gift.ui.analytic.IGiftAnalyticEventsTracker
import download.state.DownloadState
import download.state.GiftBottomSheetDialogFragment
import kotlinx.coroutines.launch
import search.countries.SelectedCountriesArgs
import search.filters.SearchCoinFiltersFragment

class ButtonClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val viewModel = (target as CaptureCoinsFragment).viewModel
                val reverseImage = viewModel.sidesState.value.reverseImage
                if (reverseImage != null) {
                    // Removal runs in a coroutine on the view model scope, and with no reverse
                    // image captured the click is ignored.
                    viewModel.viewModelScope.launch { viewModel.removeImage(reverseImage.id) }
                }
            }
            1 -> {
                val holder = target as CoinProfileAdapter.FactsViewHolder
                // only long fact lists can be expanded and collapsed
                if (holder.item.facts.size > 2) {
                    // The flag flips first so the button state and the callback below read the new
                    // value.
                    holder.item.isExpanded = !holder.item.isExpanded
                    val binding = holder.binding
                    val scrollView = binding.scrollView
                    val animator = scrollView.animator
                    // A running animation is reversed so it turns back mid-way, and only when idle
                    // is the collapsed state flipped directly.
                    if (animator.isRunning) {
                        animator.reverse()
                    } else {
                        scrollView.setCollapsed(!scrollView.isCollapsed, true)
                    }
                    val readMoreBtn = binding.readMoreBtn
                    readMoreBtn.applyChecked(holder.item.isExpanded)
                    val expanded = holder.item.isExpanded
                    holder.onExpandChanged(expanded)
                }
            }
            2 -> (target as AppUpdateBottomSheetDialogFragment).viewModel.onUpdateClicked()
            3 -> (target as CoinIdentificationResultFragment).viewModel.onCloseClicked(false)
            4 -> {
                val viewModel = (target as GiftBottomSheetDialogFragment).viewModel
                val downloadJob = viewModel.downloadJob
                // ignore clicks while a download is running or after it finished
                if (downloadJob == null || !downloadJob.isActive) {
                    val downloadState = viewModel.downloadState
                    // The state becomes Loading before the job launches, and the job is stored so
                    // the check above sees it on the next click.
                    if (downloadState.value != DownloadState.Downloaded) {
                        viewModel.analyticsTracker.trackButtonClick(IGiftAnalyticEventsTracker.GiftBtn.DOWNLOAD)
                        downloadState.value = DownloadState.Loading
                        viewModel.downloadJob = viewModel.viewModelScope.launch { viewModel.download() }
                    }
                }
            }
            else -> {
                val viewModel = (target as SearchCoinFiltersFragment).viewModel
                // The countries already in the filter state are passed on so selection opens with
                // them.
                viewModel.navigate(SelectedCountriesArgs(viewModel.uiState.value.countries))
            }
        }
    }
}
