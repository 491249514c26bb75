/*
 * Shows history entries in a RecyclerView and lets the user swipe an entry away. Submitted lists
 * are diffed by id, and each bind stores the entry on its view holder so that click listeners and
 * the swipe callback can read it later. While a row is swiped, its foreground is raised above its
 * siblings and the old elevation is kept in a view tag. clearView restores that elevation, and
 * onSwiped hands the entry to the delete mapper.
 */
package history

import android.graphics.Canvas
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import kotlin.properties.Delegates
import app.history.HistoryItemUi
import databinding.HistoryItemBinding
import viewext.bindText
import viewext.getLayoutInflater
import androidx.core.view.ViewCompat

class HistoryAdapter(
    val onItemClick: ItemClickReference,
) :
    ListAdapter<HistoryItemUi, HistoryAdapter.HistoryViewHolder>(HistoryItemDiffCallback()) {

    class HistoryViewHolder(
        val binding: HistoryItemBinding,
        onItemClicked: ItemClickReference,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set on every bind before a click or swipe can reach the holder; the notNull delegate has
         * no default, so reading it before the first bind throws.
         */
        var itemModel: HistoryItemUi by Delegates.notNull()

        /**
         * Listeners are attached once per holder, not once per bind, so they must read itemModel
         * when clicked rather than capture an entry; the foreground and the content view get
         * listeners built with the same arguments.
         */
        init {
            val foregroundClickListener = HistoryForegroundClickListener(0, onItemClicked, this)
            binding.foreground.setOnClickListener(foregroundClickListener)

            val contentClickListener = HistoryForegroundClickListener(0, onItemClicked, this)
            binding.content.setOnClickListener(contentClickListener)
        }
    }

    class HistoryItemDiffCallback : DiffUtil.ItemCallback<HistoryItemUi>() {
        override fun areContentsTheSame(
            oldItem: HistoryItemUi,
            newItem: HistoryItemUi
        ): Boolean = oldItem == newItem

        /**
         * Identity is the id alone, so an entry whose title or date changes counts as the same row
         * and is rebound rather than removed and reinserted.
         */
        override fun areItemsTheSame(
            oldItem: HistoryItemUi,
            newItem: HistoryItemUi
        ): Boolean = oldItem.id == newItem.id

        override fun getChangePayload(
            oldItem: HistoryItemUi,
            newItem: HistoryItemUi
        ): Any? {
            // For example, the same id with a new title yields the marker string, while the same
            // id with only a new dateTime yields null.
            return if (oldItem.id == newItem.id &&
                oldItem.title != newItem.title
            ) {
                "TITLE_CHANGED"
            } else {
                null
            }
        }
    }

    /**
     * Both onBindViewHolder overloads route here, so a payload bind and a full bind fill the same
     * views.
     */
    private fun bindItem(
        holder: HistoryViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        val item = getItem(position)
        // Set before the views are filled, so the listeners always see the entry that is now
        // shown.
        holder.itemModel = item

        with(holder.binding) {
            lastMessageText.bindText(item.title)
            date.bindText(item.dateTime)
        }
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, i: Int) {
        bindItem(holder, i, emptyList())
    }

    override fun onBindViewHolder(
        holder: HistoryViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        bindItem(
            holder = holder,
            position = position,
            payloads = payloads,
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): HistoryViewHolder {
        val r = HistoryItemBinding::inflate

        val inflater = parent.getLayoutInflater()
        return HistoryViewHolder(
            r(inflater, parent, false),
            onItemClick
        )
    }

    /**
     * Swipes are enabled in both horizontal directions and drags in none, because the first
     * constructor argument is zero.
     */
    class HistorySwipeCallback(
        val onHistoryItemDeleted: ResultMapper,
    ) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

        /**
         * Runs when the swipe interaction ends and undoes what onChildDraw did, so a recycled
         * holder starts unraised and unshifted.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            val holder = viewHolder as? HistoryViewHolder?
            if (holder != null) {
                val foreground = holder.binding.foreground
                // This key must equal the one in onChildDraw, which stores the elevation that is read back
                // here.
                val key = 2131296783
                val tag = foreground.getTag(key)
                // Restore the elevation saved while the item was being swiped
                if (tag is Float) {
                    ViewCompat.setElevation(foreground, tag)
                }
                // Clearing the tag lets the next swipe save a fresh elevation instead of skipping
                // the lift.
                foreground.setTag(key, null)

                foreground.translationX = 0f
                foreground.translationY = 0f
            }
        }

        override fun onChildDraw(
            canvas: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float, actionState: Int,
            isCurrentlyActive: Boolean,
        ) {
            val histViewHolder = viewHolder as? HistoryViewHolder?

            val foregroundView = histViewHolder?.binding?.foreground ?: return
            val key = 2131296783

            // The tag also serves as a flag: only the first active frame of a swipe, when no
            // elevation is stored yet, does the lift, so later frames don't stack elevations.
            val isActiveWithoutElevationSet = isCurrentlyActive
                    && foregroundView.getTag(key) == null

            // Lift the swiped item above all other children, remembering its original elevation
            if (isActiveWithoutElevationSet) {
                val originalElevation = ViewCompat.getElevation(foregroundView)

                var maxElevation = 0f
                // Example: siblings at elevations 2 and 4 give maxElevation 4, so the swiped row
                // goes to 5; with no other children it goes to 1.
                for (i in 0 until recyclerView.childCount) {
                    val child = recyclerView.getChildAt(i)
                    if (child != foregroundView) {
                        val childElevation = ViewCompat.getElevation(child)
                        if (childElevation > maxElevation) {
                            maxElevation = childElevation
                        }
                    }
                }

                ViewCompat.setElevation(foregroundView, maxElevation + 1f)
                // Stored as a Float, which is the type that clearView checks with is Float before
                // restoring it.
                foregroundView.setTag(key, originalElevation)
            }

            foregroundView.translationX = dX
            foregroundView.translationY = dY
        }

        override fun onChildDrawOver(
            canvas: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean,
        ) {
            val foregroundView =
                (viewHolder as? HistoryViewHolder?)
                    ?.binding?.foreground
                    ?: return
        }

        /**
         * Reports a move as accepted only for history holders.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean = viewHolder is HistoryViewHolder

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            (viewHolder as? HistoryViewHolder?)
                ?.binding?.foreground
                ?: return
        }

        /**
         * Nothing is passed on if the holder is not a history holder; this callback removes
         * nothing from the adapter itself.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val itemModel = (viewHolder as? HistoryViewHolder?)
                ?.itemModel

            itemModel?.also(onHistoryItemDeleted)
        }
    }
}
