/*
 * Shows one saved collection's coin count as digits beside a pluralised coin subtitle.
 * Construction inflates the layout and binds the two text views, failing on the first one that is
 * missing, and setCoinsCount then fills both.
 */
package coin.identifier.features.collections.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import coin.identifier.R
import com.google.android.material.card.MaterialCardView
import app.ui.binding4.SavedCollectionRowBinding
import app.navigation3.UiText
import viewext.bindText
import viewext.getLayoutInflater
import androidx.viewbinding.ViewBindings as ViewLookup

class SavedCollectionCardView(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs) {

    // Inflates the layout into this card and binds its required child views,
    // reporting the first missing one by its resource name.
    val binding: SavedCollectionRowBinding = run {
        getLayoutInflater().inflate(2131493144, this)
        var missingId = 2131296474
        val titleText = ViewLookup.findChildViewById(this, 2131296474) as TextView?
        if (titleText != null) {
            missingId = 2131296476
            val coinsCountName = ViewLookup.findChildViewById(this, 2131296476) as TextView?
            if (coinsCountName != null) {
                return@run SavedCollectionRowBinding(this, titleText, coinsCountName)
            }
        }
        // missingId names the lookup that failed: 2131296474 if titleText was missing, otherwise
        // 2131296476.
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    fun setCoinsCount(count: Int) {
        // Uses the same plural and singular resources as the status board's coin subtitle, so both
        // cards word the count the same way.
        binding.titleText.text = count.toString()
        val countText = UiText.PluralResWithValue(
            R.plurals.coin_total_coins_subtitle, R.string.coin_total_coins_subtitle_one, count
        )
        binding.countText.bindText(countText)
    }
}
