/*
 * Runs one of six single-argument callbacks, chosen by caseIndex. Each case casts captured and arg
 * to the types it expects, and any index other than 0 to 4 runs the bitmap case. The cases open
 * the user photo gallery, open the chatbot or its paywall, set camera zoom, fit the search layout
 * to a bottom inset, set an acquire date and show a preview bitmap. A value of the wrong type
 * throws ClassCastException.
 */
package app.coininfo.ui

import android.graphics.Bitmap
import android.view.View
import app.camera3.CameraCaptureController
import app.chatbot.route.ChatBotChatRoute
import coin.identifier.core.navigation.route.chatbot.ChatBotSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.chatbot.ui.analytic.IChatBotAnalyticEventsTracker
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.identifier.features.coin_info.ui.CoinInfoItem
import app.search.ui.databinding.FragmentSearchCoinsBinding
import app.identification.ui.CoinIdentificationResultFragment
import kotlinx.coroutines.flow.update
import paywall.PaywallEvent
import navigation.route.CoinUserPhotosGalleryDialogRoute
import preview.CoinUserPhotosAdapter
import app.coininfo.CoinUserDataFragment
import viewext.getRootInsets
import viewext.setMargins
import java.util.Calendar
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * One-argument callbacks; [caseIndex] picks which one this instance runs.
 */
class IndexedFunction1(val captured: Any?, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val userData = arg as CoinInfoItem.UserData
                val viewModel = (captured as CoinInfoFragment).viewModel
                viewModel.navigate(CoinUserPhotosGalleryDialogRoute(userData.photos.map { it.toImageUrl() }))
                return Unit
            }
            1 -> {
                arg as View
                val viewModel = (captured as CoinIdentificationResultFragment).viewModel
                viewModel.chatBotAnalyticsTracker.trackChatBotOpened(IChatBotAnalyticEventsTracker.OpenFrom.COIN_INFO)
                // The open is tracked before the limit check, so it is recorded even when the
                // paywall is shown instead.
                if (viewModel.chatBotLimits.canOpenChat()) {
                    viewModel.navigate(ChatBotChatRoute(ChatBotSource.COIN_INFO, null))
                } else {
                    viewModel.navigate(PaywallEvent(SubscriptionSource.CHATBOT_LIMIT, null))
                }
                return Unit
            }
            2 -> {
                // Zoom ratio rounded to one decimal place
                val rounded = ((arg as Float) * 10).roundToInt() / 10.0f
                // For example, 2.37 times 10 is 23.7, which rounds to 24 and gives a ratio of 2.4.
                val cameraCaptureController = captured as CameraCaptureController
                val camera = cameraCaptureController.cameraSelector
                // Without a camera nothing changes, not even zoomRatioState. With one, the ratio
                // is clamped to zoomState, and the stored state is set before the camera control
                // is told.
                if (camera != null) {
                    val zoomRatio = rounded.coerceIn(cameraCaptureController.zoomState)
                    cameraCaptureController.zoomRatioState.value = zoomRatio
                    camera.control.zoom.setRatio(zoomRatio)
                }
                return Unit
            }
            3 -> {
                val bottom = arg as Int
                val binding = captured as FragmentSearchCoinsBinding
                binding.guideline.setGuidelineEnd(bottom)
                val loadMoreProgressIndicator = binding.loadMoreProgressIndicator
                val root = binding.root
                // The indicator's bottom margin never drops below the root's bottom inset: a
                // bottom of 0 with a 48 inset gives 48.
                loadMoreProgressIndicator.setMargins(bottom = max(bottom, root.getRootInsets().bottom))
                return Unit
            }
            4 -> {
                val newDay = arg as Calendar
                val viewModel = (captured as CoinUserDataFragment).viewModel
                // Only acquireDate changes; the rest of the saved user data is copied as it is.
                viewModel.savedCoinUserData.update { it.copy(acquireDate = newDay) }
                return Unit
            }
            else -> {
                val bitmap = arg as Bitmap
                (captured as CoinUserPhotosAdapter.CoinUserDataHolder).binding.coinPreviewImageView.setImageBitmap(bitmap)
                return Unit
            }
        }
    }
}
