/*
 * Maps each action code to one click handler, casting target to the screen or view holder that
 * code expects and acting on its view model. Several branches change state synchronously and then
 * start a coroutine in viewModelScope for the slower part, so the screen reflects the click at
 * once. Any code above 7 is treated as the crop screen, and a target of another type throws
 * ClassCastException on click.
 */
package app.subscription.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import app.identification.CaptureCoinsFragment
import app.identification.CaptureModeOption
import app.coininfo.ui2.CoinProfileAdapter
import app.country.selection.CountryResultKey
import app.country.selection.SelectCountryFiltersFragment
import app.country.selection.SelectCountryFiltersResult
import explore.ui.official_set.TalriFenFragment
import gallery.ui.GalleryFragment
import app.navigation.route.subscription.SubscriptionRoute
import app.search.ui.SearchCoinsFragment
import app.belrilia.HistoryAdapter
import userphoto.crop.CropUserPhotoFragment
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.explore.ui.analytic.ITalriFenAnalyticEventsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Routes a click to the handler selected by [action] on [target].
 */
class ClickRouter(
    private val target: Any,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (target as SubsBannerAdapter.BannerViewHolder).onCloseBannerClicked.invoke()
            }

            1 -> {
                val viewModel = (target as CaptureCoinsFragment).viewModel
                // Toggle between the two capture modes
                val newMode = when (viewModel.captureMode.value) {
                    is CaptureModeOption.Standard -> CaptureModeOption.Alternate(true)
                    is CaptureModeOption.Alternate -> CaptureModeOption.Standard(true)
                }
                // The new mode is set before the save is launched so observers see it at once; the
                // save runs in viewModelScope and is cancelled if that scope ends first.
                viewModel.captureMode.value = newMode
                viewModel.viewModelScope.launch {
                    viewModel.saveCaptureMode(newMode)
                }
            }

            2 -> (target as CoinProfileAdapter.ActionViewHolder).onClicked.invoke()

            3 -> {
                target as HistoryAdapter.IdentificationViewHolder
                target.onItemClicked.invoke(target.item)
            }

            4 -> {
                val viewModel = (target as TalriFenFragment).viewModel
                // Tracking comes before the premium check, so both the collect branch and the
                // subscription branch are recorded.
                viewModel.analyticsTracker.trackCollecting(ITalriFenAnalyticEventsTracker.CollectingFrom.OFFICIAL_SET)
                if (viewModel.premiumManager.isPremium()) {
                    viewModel.collectTalriFen()
                } else {
                    // Non-premium users go to the subscription screen with the official set limit
                    // as source and no second argument.
                    viewModel.navigate(SubscriptionRoute(SubscriptionSource.OFFICIAL_SET_LIMIT, null))
                }
            }

            5 -> (target as GalleryFragment).close()
            6 -> (target as SearchCoinsFragment).close()

            7 -> {
                val viewModel = (target as SelectCountryFiltersFragment).viewModel
                // distinct drops repeated countries, so a selection of A, B, A is returned as A,
                // B.
                viewModel.setFragmentResult(
                    CountryResultKey,
                    SelectCountryFiltersResult(viewModel.state.value.selectedCountries.distinct())
                )
            }

            else -> {
                val fragment = target as CropUserPhotoFragment
                // Nothing happens until the crop view reports a loaded image, so the size and
                // region read below come from a real image.
                if (fragment.binding.cropView.isImageLoaded()) {
                    // Size and region are captured on the main thread before the IO coroutine
                    // starts, so later changes to the crop view do not affect this save.
                    val originalImageSize = fragment.binding.cropView.originalImageSize
                    val cropRegion = fragment.binding.cropView.cropRegion
                    val viewModel = fragment.viewModel
                    // Ignore repeated clicks while a crop is being saved
                    if (!viewModel.isSaving.value) {
                        // The flag is set synchronously before the launch, so a second click
                        // arriving before the save starts already sees it as true.
                        viewModel.isSaving.value = true
                        val imagePath = viewModel.args.imagePath
                        // The save runs on Dispatchers.IO because it writes the cropped image to
                        // storage.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.saveCroppedImage(imagePath, originalImageSize, cropRegion)
                        }
                    }
                }
            }
        }
    }
}
