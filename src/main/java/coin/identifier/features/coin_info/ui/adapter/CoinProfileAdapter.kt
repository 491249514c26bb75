package coin.identifier.features.coin_info.ui.adapter

import android.icu.number.NumberFormatter
import android.icu.number.Precision
import android.icu.util.Currency
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.isVisible
import base.BaseViewModel
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.resolve
import app.ui2.ViewStateStore
import coin.identifier.app.R
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.coin_info.ui.CoinInfoViewModel
import java.util.Locale
import navigation.route.CoinInfoRoute
import navigation.route.CoinUserPhotosGalleryDialogRoute
import navigation.routes.TalriFenRoute
import videoroutes.VideoRoute

/**
 * Stand-in for the coin profile list (app.coininfo.ui2.CoinProfileAdapter stays in pending: it binds
 * other item types): one text row per item; the video row opens the video, the user's data row the
 * user's photos and its edit button editing them, the empty user data row editing the stored coin too, each similar coin
 * its coin, the official set row its set, the subscription banner [onSubscriptionBanner] (the coin screen's paywall); the result page's
 * feedback prompt asks its question: its yes button answers [onFeedbackYes], its no opens a text field whose send
 * action passes the typed problem to [onFeedbackSend] (from five characters on, as the send button of the first
 * version's prompt).
 */
class CoinProfileAdapter(
    private val viewModel: BaseViewModel,
    private val onFeedbackSend: (String) -> Unit = {},
    private val onFeedbackYes: () -> Unit = {},
    private val onSubscriptionBanner: () -> Unit = { (viewModel as? CoinInfoViewModel)?.onFloatingSubscriptionBannerClicked() },
) : ListAdapter<CoinInfoItem, CoinProfileAdapter.RowHolder>(Diff), ViewStateStore {

    /** Whether the feedback's question was answered no: the prompt then shows the field for the problem. */
    private var describingProblem = false

    /** A row: its text, the row's button (edit, the feedback's yes) where its item has one, the feedback's no and field. */
    class RowHolder(val row: View, val text: TextView, val button: Button? = null, val noButton: Button? = null, val field: EditText? = null) : RecyclerView.ViewHolder(row)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CoinInfoItem.FeedbackPrompt.IntroQuestion, is CoinInfoItem.FeedbackPrompt.DescribeProblem -> 1
        is CoinInfoItem.UserData -> 2
        is CoinInfoItem.SimilarCoins -> 3
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = (resources.displayMetrics.density * 12).toInt()
            setPadding(padding, padding, padding, padding)
        }
        if (viewType == 0) return RowHolder(text, text)
        // The user's data gets its edit button under the text, the prompt its yes, no and problem field; similar coins
        // one row per coin after it.
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (viewType != 1) return RowHolder(row, text, if (viewType == 3) null else Button(parent.context).also(row::addView))
        return RowHolder(row, text, Button(parent.context).also(row::addView), Button(parent.context).also(row::addView), EditText(parent.context).also(row::addView))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = getItem(position)
        val context = holder.text.context
        holder.text.text = when (item) {
            is CoinInfoItem.CoinTitle -> listOf(item.title.resolve(context), item.acquireDate.resolve(context))
                .plus(item.groups.map { it.resolve(context) }).filter { it.isNotEmpty() }.joinToString("\n")
            is CoinInfoItem.InfoLine -> "${item.title.resolve(context)}: ${item.value.resolve(context)}"
            is CoinInfoItem.ReferencePrice -> item.price.resolve(context)
            is CoinInfoItem.Composition -> item.text.resolve(context)
            is CoinInfoItem.Size -> listOf(item.weight, item.thickness, item.diameter).joinToString(" · ") { it.resolve(context) }
            is CoinInfoItem.Lettering -> "${item.letteringObverse.resolve(context)}\n${item.letteringReverse.resolve(context)}"
            is CoinInfoItem.Facts -> item.facts.joinToString("\n")
            is CoinInfoItem.SimilarCoins -> ""
            is CoinInfoItem.Video -> "▶ ${item.name.resolve(context)}"
            is CoinInfoItem.TalriFenBelonging -> item.name
            is CoinInfoItem.ProfileToggle -> context.getString(if (item.isUserDataSelected) R.string.coin_info_profile_user_data else R.string.coin_info_profile_coin)
            CoinInfoItem.EmptyUserData -> context.getString(R.string.coin_info_user_data_empty)
            is CoinInfoItem.UserData -> listOfNotNull(item.marketValue?.let { context.getString(R.string.coin_info_user_value, formatValue(it, item.currencyCode)) },
                item.year?.toString(), item.grade, item.note).joinToString("\n")
            CoinInfoItem.SubscriptionBanner -> context.getString(R.string.coin_info_subscription_banner)
            CoinInfoItem.FeedbackPrompt.FeedbackSent, CoinInfoItem.FeedbackPrompt.NoProblems -> context.getString(R.string.medal_feedback_success)
            is CoinInfoItem.FeedbackPrompt -> context.getString(R.string.coin_info_feedback_question)
        }
        holder.text.setOnClickListener(
            when (item) {
                is CoinInfoItem.Video -> { _ -> viewModel.navigate(VideoRoute(null, item.videoId)) }
                is CoinInfoItem.UserData -> { _ -> viewModel.navigate(CoinUserPhotosGalleryDialogRoute(item.photos.map { it.encode() })) }
                CoinInfoItem.EmptyUserData -> { _ -> (viewModel as? CoinInfoViewModel)?.onEditClick() }
                is CoinInfoItem.TalriFenBelonging -> { _ -> viewModel.navigate(TalriFenRoute(item.contentId, OfficialSetSource.COIN_INFO)) }
                CoinInfoItem.SubscriptionBanner -> { _ -> onSubscriptionBanner() }
                else -> null
            }
        )
        if (item is CoinInfoItem.SimilarCoins) (holder.row as LinearLayout).apply {
            removeViews(1, childCount - 1)
            item.coins.forEach { coin ->
                addView(TextView(context).apply {
                    text = coin.name.resolve(context)
                    setPadding(holder.text.paddingLeft, 0, 0, holder.text.paddingBottom)
                    setOnClickListener { viewModel.navigate(CoinInfoRoute(CoinInfoSource.SIMILAR_COIN, coin.serverObjectId, null)) }
                })
            }
        }
        val describing = describingProblem || item is CoinInfoItem.FeedbackPrompt.DescribeProblem
        holder.button?.apply {
            setText(if (item is CoinInfoItem.UserData) R.string.coin_info_user_data_edit else R.string.coin_info_feedback_yes)
            isVisible = item is CoinInfoItem.UserData || !describing
            setOnClickListener { if (item is CoinInfoItem.UserData) (viewModel as? CoinInfoViewModel)?.onEditClick() else onFeedbackYes() }
        }
        holder.noButton?.apply {
            setText(R.string.coin_info_feedback_no)
            isVisible = !describing
            setOnClickListener { describingProblem = true; notifyItemChanged(holder.bindingAdapterPosition) }
        }
        holder.field?.apply {
            isVisible = describing
            setHint(R.string.coin_info_feedback_problem_hint)
            imeOptions = EditorInfo.IME_ACTION_SEND
            setOnEditorActionListener { view, _, _ ->
                view.text.toString().takeIf { it.length >= 5 && it.isNotBlank() }?.let(onFeedbackSend)
                true
            }
        }
    }

    /** The user's value in its currency, e.g. 45.5 USD as "$45.50" in an en-US locale (as the first version's row). */
    private fun formatValue(value: Double, currencyCode: String): String = NumberFormatter.with()
        .unit(Currency.getInstance(currencyCode))
        .precision(Precision.currency(Currency.CurrencyUsage.STANDARD))
        .locale(Locale.getDefault())
        .format(value).toString()

    // The rows keep no view state of their own.
    override fun saveState(toRecyclerView: RecyclerView?): LinkedHashMap<String, Parcelable> = LinkedHashMap()

    override fun restoreState(savedState: LinkedHashMap<String, Parcelable>) = Unit

    private object Diff : DiffUtil.ItemCallback<CoinInfoItem>() {
        override fun areItemsTheSame(oldItem: CoinInfoItem, newItem: CoinInfoItem) = oldItem::class == newItem::class
        override fun areContentsTheSame(oldItem: CoinInfoItem, newItem: CoinInfoItem) = oldItem == newItem
    }
}
