package coin.identifier.app.view.fragment.main.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/** One text row of the home tab's lists (the item art is not in the tree: rows show their texts). */
class HomeTextRowHolder(val text: TextView) : RecyclerView.ViewHolder(text) {
    companion object {
        fun create(parent: ViewGroup) = HomeTextRowHolder(
            TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
            }
        )
    }
}

/** Items of the home lists are data classes: equal content is the same item. */
class HomeEqualityDiff<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
