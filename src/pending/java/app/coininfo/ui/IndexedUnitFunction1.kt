/*
 * Runs one of four single-argument callbacks, chosen by caseIndex. They set whether facts are
 * expanded, set an avatar background, or send user feedback, and any other index loads a coin side
 * preview.
 */
package app.coininfo.ui

import android.graphics.drawable.Drawable
import androidx.lifecycle.viewModelScope
import coin.identifier.features.coin_info.ui.CoinInfoFragment
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.identification.ui.view.CoinSidePreviewView
import coin.result.args.CoinInfoInResultFragment
import coin.result.args.UserFeedbackSendJob
import com.bumptech.glide.RequestBuilder
import app.binding.ProfileCardBinding
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation2.hideKeyboard

/**
 * One-argument callbacks; [caseIndex] picks which one this instance runs.
 */
class IndexedUnitFunction1(val captured: Any?, val caseIndex: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val expanded = arg as Boolean
                (captured as CoinInfoFragment).viewModel.factsExpanded.value = expanded
                return Unit
            }
            1 -> {
                // The background is set the same way whether the drawable is null or not, and this
                // case returns false rather than Unit.
                arg as Drawable?
                (captured as ProfileCardBinding).avatarImage.setBackgroundResource(2131099694)
                return false
            }
            2 -> {
                val text = arg as String
                val coinInfoInResultFragment = captured as CoinInfoInResultFragment
                // The keyboard is hidden first. Then the event is tracked, the feedback is
                // saved and the prompt is switched to FeedbackSent, all before the send job
                // starts.
                coinInfoInResultFragment.hideKeyboard()
                val viewModel = coinInfoInResultFragment.viewModel
                viewModel.trackerCoinInfoAnalyticEvents.trackFeedbackSent()
                val coinId = viewModel.args.coinId
                viewModel.userFeedbackRepository.saveFeedback(coinId, text)
                viewModel.userFeedbackState.update { CoinInfoItem.FeedbackPrompt.FeedbackSent }
                // The send job runs in viewModelScope, so it is cancelled if the view model is
                // cleared. By then saveFeedback has already returned and the state already shows
                // FeedbackSent.
                viewModel.viewModelScope.launch(block = UserFeedbackSendJob(viewModel, null))
                return Unit
            }
            else -> return CoinSidePreviewView.loadPreview(captured as CoinSidePreviewView, arg as RequestBuilder<*>?)
        }
    }
}
