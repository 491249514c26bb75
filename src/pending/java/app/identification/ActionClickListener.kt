/*
 * Routes one click handler to many screens: kind picks the branch, and target is cast to the type
 * that branch expects, so a mismatched pair throws ClassCastException on click. Kind 0 sets a
 * detection hint before capturing a photo, and kind 6 applies a custom year filter.
 */
package app.identification

import android.view.View
import androidx.navigation.fragment.findNavController
import app.capture.CaptureTipsFragment
import app.explore.ui.ExploreContentAdapter
import app.identification.ui.CoinIdentificationResultFragment
import coin.identifier.features.identification.ui.capture.DetectCoinHintUi
import filter.year.ui.SelectYearFilterDialog
import filter.year.ui.SelectYearFilterOption
import userphoto.crop.CropUserPhotoFragment

class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as CaptureCoinsFragment
                val viewModel = fragment.viewModel
                // pick the hint shown for the coins currently detected in the frame
                val hint = when (val state = fragment.detectionController.detector.hintState.value) {
                    is CoinHintState.HasCoins ->
                        if (state.boxes.size > 1) DetectCoinHintUi.FOCUS_ON_JUST_ONE_COIN else DetectCoinHintUi.MAKE_A_SHOT
                    // Empty, undetermined and failed detection all fall back to the searching
                    // hint, while with boxes present two or more give FOCUS_ON_JUST_ONE_COIN and
                    // exactly one gives MAKE_A_SHOT.
                    CoinHintState.NoCoins, CoinHintState.Undefined, is CoinHintState.DetectionFailure ->
                        DetectCoinHintUi.LOOKING_FOR_A_COIN
                }
                // The hint is stored on the view model before capturePhoto is called.
                viewModel.detectCoinHint = hint
                fragment.capturePhoto()
            }
            1 -> (target as () -> Unit).invoke()
            2 -> (target as CoinIdentificationResultFragment).viewModel.onMainActionClicked()
            3 -> (target as CaptureTipsFragment).findNavController().popBackStack()
            4 -> {
                val onBannerClick = (target as ExploreContentAdapter.SubscriptionBannerHolder).onBannerClick
                // The view is force-unwrapped, so a click delivered with a null view throws.
                onBannerClick(view!!)
            }
            5 -> (target as com.facebook.login.DeviceAuthDialog).onCancel()
            6 -> {
                val viewModel = (target as SelectYearFilterDialog).viewModel
                // Custom years are applied only when validation passes; otherwise this click does
                // nothing.
                if (viewModel.validate(true)) {
                    viewModel.applyFilter(SelectYearFilterOption.CUSTOM, viewModel.selectedYears.value)
                }
            }
            else -> (target as CropUserPhotoFragment).close()
        }
    }
}
