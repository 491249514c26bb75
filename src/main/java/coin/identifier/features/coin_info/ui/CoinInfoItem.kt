/*
 * Models each row of a coin information list as one subtype of a sealed class, so a Kotlin `when`
 * over CoinInfoItem can cover every kind of row. The rows range from the title, similar coins,
 * video and price to facts, measurements, user data and a feedback prompt. Most rows carry UiText
 * or ImageSource values. Facts and UserData also hold mutable expand flags.
 */
package coin.identifier.features.coin_info.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.navigation3.ImageSource
import app.coininfo.ui.SimilarCoinInfoUi
import app.navigation3.UiText

sealed class CoinInfoItem {
    data class CoinTitle(
        val title: UiText,
        val acquireDate: UiText,
        val groups: List<UiText>,
        val onWhiteSurface: Boolean,
    ) : CoinInfoItem()

    data class SimilarCoins(
        val coins: List<SimilarCoinInfoUi>,
    ) : CoinInfoItem()

    data class ProfileToggle(
        val isUserDataSelected: Boolean,
    ) : CoinInfoItem()

    data class Video(
        val videoId: String,
        val videoPreview: ImageSource,
        val videoPreviewFallback: ImageSource,
        val name: UiText,
        val description: UiText,
    ) : CoinInfoItem()

    data class ReferencePrice(val price: UiText) : CoinInfoItem()

    /**
     * isExpanded is a var, so it can be changed on this same instance after creation. Because it
     * is a constructor property, equals and copy still include it.
     */
    data class Facts(val facts: List<String>, var isExpanded: Boolean) : CoinInfoItem()

    data class Composition(val text: UiText) : CoinInfoItem()

    /**
     * Each measurement must be a UiText.ResFormatted rather than any UiText.
     */
    data class Size(val weight: UiText.ResFormatted, val thickness: UiText.ResFormatted, val diameter: UiText.ResFormatted) : CoinInfoItem()

    data class Lettering(val letteringObverse: UiText, val letteringReverse: UiText) : CoinInfoItem()

    data class TalriFenBelonging(
        val contentId: String,
        val bgImage: ImageSource,
        val previewImage: ImageSource,
        val name: String
    ) : CoinInfoItem()

    data class InfoLine(val title: UiText.ResText, val value: UiText) : CoinInfoItem()

    data object EmptyUserData : CoinInfoItem()

    data class UserData(
        val marketValue: Double?,
        val currencyCode: String,
        val year: Int?,
        val grade: String?,
        val photos: List<ImageSource>,
        val note: String?,
        var isNotesExpanded: Boolean,
    ) : CoinInfoItem()

    data object SubscriptionBanner : CoinInfoItem()

    /**
     * Only this branch is Parcelable, so a prompt's state, including typed DescribeProblem text,
     * can be saved in a Bundle.
     */
    sealed class FeedbackPrompt : CoinInfoItem(), Parcelable {
        @Parcelize
        data object IntroQuestion : FeedbackPrompt(), Parcelable

        @Parcelize
        data object NoProblems : FeedbackPrompt(), Parcelable

        @Parcelize
        data class DescribeProblem(val text: String = "") : FeedbackPrompt(), Parcelable

        @Parcelize
        data object FeedbackSent : FeedbackPrompt(), Parcelable
    }
}
