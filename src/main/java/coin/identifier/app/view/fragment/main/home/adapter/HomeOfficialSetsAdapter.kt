package coin.identifier.app.view.fragment.main.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.navigation2.resolve
import app.ui.TalriFenItemUi

/**
 * The official sets: name and collected count; a tap opens the set, a long tap starts collecting it (the
 * row's collect button is not in the tree's art).
 */
class HomeOfficialSetsAdapter(
    private val onSetClick: (TalriFenItemUi) -> Unit,
    private val onCollectClick: (TalriFenItemUi) -> Unit,
) : ListAdapter<TalriFenItemUi, HomeTextRowHolder>(HomeEqualityDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HomeTextRowHolder.create(parent)

    override fun onBindViewHolder(holder: HomeTextRowHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = if (item.isLoading) "…" else "${item.name}  ${item.coinsInfoText.resolve(holder.text.context)}"
        holder.text.setOnClickListener { onSetClick(item) }
        holder.text.setOnLongClickListener { onCollectClick(item); true }
    }
}
