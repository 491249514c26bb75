package coin.identifier.features.identification.ui.capture

import androidx.annotation.StringRes
import app.identification.CaptureCoinsSidesState
import app.identification.CoinSideImageUi
import app.subscription.SubscriptionResult
import coin.identifier.R
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.identification.data.model.CoinSide

// The names CaptureCoinsFragment reads, over the build's capture view model, its sides state and
// the paywall's result.

/** The side the next photo is for. */
val CaptureCoinsSidesState.side: CoinSide get() = currentSide
val CaptureCoinsSidesState.obversePhoto: CoinSideImageUi? get() = obverseImage
val CaptureCoinsSidesState.reversePhoto: CoinSideImageUi? get() = reverseImage

/** The side's place in the two photos, its title and its hint. */
val CoinSide.number: Int get() = ordinal + 1

@get:StringRes
val CoinSide.titleRes: Int
    get() = when (this) {
        CoinSide.OBVERSE -> R.string.capture_coin_side_obverse
        CoinSide.REVERSE -> R.string.capture_coin_side_reverse
    }

@get:StringRes
val CoinSide.hintRes: Int
    get() = when (this) {
        CoinSide.OBVERSE -> R.string.capture_coin_side_obverse_hint
        CoinSide.REVERSE -> R.string.capture_coin_side_reverse_hint
    }

/** The paywall's source: the screen it was opened for. */
val SubscriptionResult.type: SubscriptionSource get() = source

/** The paywall shown at the app's start and closed without a purchase. */
val SubscriptionResult.isShowInitiallyAndNotPurchased: Boolean
    get() = source == SubscriptionSource.ONBOARDING && !isSuccess

fun CaptureCoinsFragment.onInfoClicked(fromUser: Boolean) = viewModel.openGuidelines()

fun CaptureCoinsFragment.onClearObversePhotoClicked() = viewModel.onSidePhotoCleared(CoinSide.OBVERSE)

fun CaptureCoinsFragment.onClearReversePhotoClicked() = viewModel.onSidePhotoCleared(CoinSide.REVERSE)

fun CaptureCoinsFragment.onObverseSideClicked() = viewModel.onSideSelected(CoinSide.OBVERSE)

fun CaptureCoinsFragment.onReverseSideClicked() = viewModel.onSideSelected(CoinSide.REVERSE)

fun CaptureCoinsFragment.onSwapClicked() = viewModel.onSwapCaptureModeClicked()

/** The swap button's tips, shown once. */
fun CaptureCoinsFragment.showSwapCameraModeBtn() = viewModel.onSwapButtonShown()
