package coin.identifier.features.coin_info.ui.adapter

import android.os.Parcelable
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import base.BaseViewModel
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.resolve
import app.ui2.ViewStateStore
import coin.identifier.features.coin_info.ui.CoinInfoItem
import coin.identifier.features.coin_info.ui.CoinInfoViewModel
import navigation.route.CoinUserPhotosGalleryDialogRoute
import videoroutes.VideoRoute

/**
 * Stand-in for the coin profile list (app.coininfo.ui2.CoinProfileAdapter stays in pending: it binds
 * other item types): one text row per item; the video row opens the video, the user's data row the
 * user's photos, the empty user data row adding to a collection; the result page's feedback prompt is a text field
 * whose send action passes the typed problem to [onFeedbackSend].
 */
class CoinProfileAdapter(
    private val viewModel: BaseViewModel,
    private val onFeedbackSend: (String) -> Unit = {},
) : ListAdapter<CoinInfoItem, CoinProfileAdapter.RowHolder>(Diff), ViewStateStore {

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemViewType(position: Int): Int = if (getItem(position) is CoinInfoItem.FeedbackPrompt.IntroQuestion ||
        getItem(position) is CoinInfoItem.FeedbackPrompt.DescribeProblem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val text = (if (viewType == 1) EditText(parent.context) else TextView(parent.context)).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = (resources.displayMetrics.density * 12).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return RowHolder(text)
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
            is CoinInfoItem.SimilarCoins -> item.coins.joinToString("\n") { it.name.resolve(context) }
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
                else -> null
            }
        )
        if (holder.text is EditText) {
            holder.text.imeOptions = EditorInfo.IME_ACTION_SEND
            holder.text.setOnEditorActionListener { view, _, _ -> onFeedbackSend(view.text.toString()); true }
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
