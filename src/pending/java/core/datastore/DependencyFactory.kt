/*
 * Runs one of six actions chosen by an index fixed at construction and returns its result. Index 0
 * makes sure the preferences file exists and returns it. Index 2 records a negative feedback
 * answer and returns Unit. Every other index builds a list adapter whose callbacks are bound to a
 * fragment's view model. Each branch casts params to the type it needs, so a mismatched pair
 * throws ClassCastException.
 */
package core.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import app.belrilia.HistoryAdapter
import app.belrilia.BelriLiaTabFragment
import app.talrifen.adapter.TalriFenCoinAdapter
import coin.grade.CoinGradeLevelAdapter
import coin.grade.CoinGradeSelectionBottomSheetFragment
import coin.identifier.features.chatbot.ui.chat.ChatBotChatFragment
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.coin_info.ui.analytic.ICoinInfoAnalyticEventTracker
import coin.result.args.CoinInfoInResultFragment
import explore.ui.official_set.TalriFenFragment
import kotlinx.coroutines.flow.update
import ui.chatbot.adapter.ChatMessageAdapter

/**
 * Function whose body is chosen by [index]: it creates the preferences file, builds an adapter
 * or handles a negative feedback answer.
 */
class DriverFactory(
        val params: Any?,
        val index: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val context = params as Context
                val preferenceFile = context.preferencesDataStoreFile("coin_id_data_store")
                val fileExisted = preferenceFile.exists()
                val logger = timber.log.Timber.Forest

                // Timber's tag applies only to the next log call, so it is set again before each
                // message.
                logger.tag("DataStoreFactory")
                logger.i("preferencesDataStoreFile: $preferenceFile exist=$fileExisted")

                // When the file is missing, parent directories and an empty file are created and
                // each result is logged. mkdirs gives false if the directories already exist, and
                // null is logged when the file has no parent.
                if (!fileExisted) {
                    logger.tag("DataStoreFactory")
                    logger.i("preferencesDataStoreFile: ${preferenceFile.parentFile} mkdirs=${(preferenceFile.parentFile?.mkdirs())}")

                    logger.tag("DataStoreFactory")
                    logger.i("preferencesDataStoreFile: $preferenceFile createNewFile=${(preferenceFile.createNewFile())}")
                }
                preferenceFile as Any
            }
            1 -> {
                HistoryAdapter((params as BelriLiaTabFragment).historyViewModel::onItemClicked) as Any
            }
            2 -> {
                val viewModel = (params as CoinInfoInResultFragment).viewModel
                viewModel.analyticEventTracker.trackUserFeedbackAnswer(ICoinInfoAnalyticEventTracker.UserFeedbackAnswer.NO)
                // After the answer is tracked, the feedback state is set to answered, and the
                // branch returns Unit instead of a built object.
                viewModel.feedbackState.update { CoinInfoItem.FeedbackState.Answered(0) }
                Unit
            }
            3 -> {
                TalriFenCoinAdapter(
                        (params as TalriFenFragment).viewModel::onCoinItemClick,
                        (params as TalriFenFragment).viewModel::onAddCoinItemClick
                ) as Any
            }
            4 -> {
                CoinGradeLevelAdapter((params as CoinGradeSelectionBottomSheetFragment).viewModel::onGradeLevelItemClicked)
            }
            else -> {
                ChatMessageAdapter(
                        context = (params as ChatBotChatFragment).requireContext(),
                        onUserSuggestionClick = (params as ChatBotChatFragment).viewModel::onUserSuggestionClicked
                )
            }
        }
    }
}
