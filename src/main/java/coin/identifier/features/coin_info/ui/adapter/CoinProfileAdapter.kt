package coin.identifier.features.coin_info.ui.adapter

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
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.coin_info.ui.CoinInfoViewModel
import navigation.route.CoinInfoRoute
import navigation.route.CoinUserPhotosGalleryDialogRoute
import navigation.routes.TalriFenRoute
import videoroutes.VideoRoute

/**
 * Stand-in for the coin profile list (app.coininfo.ui2.CoinProfileAdapter stays in pending: it binds
 * other item types): one text row per item; the video row opens the video, the user's data row the
 * user's photos and its edit button editing them, the empty user data row adding to a collection, each similar coin
 * its coin, the official set row its set; the result page's feedback prompt is a text field whose send action passes
 * the typed problem to [onFeedbackSend] (from five characters on, as the send button of the first version's prompt),
 * and its yes button answers [onFeedbackYes].
 */
class CoinProfileAdapter(
    private val viewModel: BaseViewModel,
    private val onFeedbackSend: (String) -> Unit = {},
    private val onFeedbackYes: () -> Unit = {},
) : ListAdapter<CoinInfoItem, CoinProfileAdapter.RowHolder>(Diff), ViewStateStore {

    /** A row: its text, and the row's button (edit, the feedback's yes) where its item has one. */
    class RowHolder(val row: View, val text: TextView, val button: Button? = null) : RecyclerView.ViewHolder(row)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CoinInfoItem.FeedbackPrompt.IntroQuestion, is CoinInfoItem.FeedbackPrompt.DescribeProblem -> 1
        is CoinInfoItem.UserData -> 2
        is CoinInfoItem.SimilarCoins -> 3
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val text = (if (viewType == 1) EditText(parent.context) else TextView(parent.context)).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = (resources.displayMetrics.density * 12).toInt()
            setPadding(padding, padding, padding, padding)
        }
        if (viewType == 0) return RowHolder(text, text)
        // The prompt and the user's data get their button under the text; similar coins one row per coin after it.
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return RowHolder(row, text, if (viewType == 3) null else Button(parent.context).also(row::addView))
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
            is CoinInfoItem.ProfileToggle -> ""
            CoinInfoItem.EmptyUserData -> "+"
            is CoinInfoItem.UserData -> listOfNotNull(item.year?.toString(), item.grade, item.note).joinToString("\n")
            CoinInfoItem.SubscriptionBanner -> ""
            CoinInfoItem.FeedbackPrompt.FeedbackSent, CoinInfoItem.FeedbackPrompt.NoProblems -> "Thank you for your feedback"
            is CoinInfoItem.FeedbackPrompt -> { holder.text.hint = "Describe the problem"; "" }
        }
        holder.text.setOnClickListener(
            when (item) {
                is CoinInfoItem.Video -> { _ -> viewModel.navigate(VideoRoute(null, item.videoId)) }
                is CoinInfoItem.UserData -> { _ -> viewModel.navigate(CoinUserPhotosGalleryDialogRoute(item.photos.map { it.encode() })) }
                CoinInfoItem.EmptyUserData -> { _ -> (viewModel as? CoinInfoViewModel)?.onAddClick() }
                is CoinInfoItem.TalriFenBelonging -> { _ -> viewModel.navigate(TalriFenRoute(item.contentId, OfficialSetSource.COIN_INFO)) }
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
        holder.button?.apply {
            text = if (item is CoinInfoItem.UserData) "Edit" else "Yes"
            isVisible = item !is CoinInfoItem.FeedbackPrompt.DescribeProblem
            setOnClickListener { if (item is CoinInfoItem.UserData) (viewModel as? CoinInfoViewModel)?.onEditClick() else onFeedbackYes() }
        }
        if (holder.text is EditText) {
            holder.text.imeOptions = EditorInfo.IME_ACTION_SEND
            holder.text.setOnEditorActionListener { view, _, _ ->
                view.text.toString().takeIf { it.length >= 5 && it.isNotBlank() }?.let(onFeedbackSend)
                true
            }
        }
    }

    // The rows keep no view state of their own.
    override fun saveState(toRecyclerView: RecyclerView?): LinkedHashMap<String, Parcelable> = LinkedHashMap()

    override fun restoreState(savedState: LinkedHashMap<String, Parcelable>) = Unit

    private object Diff : DiffUtil.ItemCallback<CoinInfoItem>() {
        override fun areItemsTheSame(oldItem: CoinInfoItem, newItem: CoinInfoItem) = oldItem::class == newItem::class
        override fun areContentsTheSame(oldItem: CoinInfoItem, newItem: CoinInfoItem) = oldItem == newItem
    }
}
