/*
 * Previews a user collection on a card with up to four coin images and a total average price.
 * Construction inflates the layout and binds the four image cards and the price text, failing on
 * the first one that is missing. coinImageViews then fixes the order of the image slots.
 * setCoinImages fills the slots by index, and setCoinsTotalAvgPrice shows the price or hides its
 * view through bindTextOrHide.
 */
package coin.identifier.features.collections.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import coin.identifier.core.ui.view.CoinImageCardView
import com.google.android.material.card.MaterialCardView
import app.ui.binding4.UserCollectionHeaderBinding
import app.navigation3.ImageSource
import app.navigation3.UiText
import viewext.bindTextOrHide
import viewext.getLayoutInflater
import androidx.viewbinding.ViewBindings as ViewLookup

class UserCollectionCardView(
    context: Context,
    attrs: AttributeSet?
) : MaterialCardView(context, attrs) {

    // Inflates the layout into this card and binds its required child views,
    // reporting the first missing one by its resource name.
    val binding: UserCollectionHeaderBinding = run {
        getLayoutInflater().inflate(2131493150, this)
        var missingId = 2131296466
        val coinImage1 = ViewLookup.findChildViewById(this, 2131296466) as CoinImageCardView?
        if (coinImage1 != null) {
            missingId = 2131296467
            val coinImage2 = ViewLookup.findChildViewById(this, 2131296467) as CoinImageCardView?
            if (coinImage2 != null) {
                missingId = 2131296468
                val coinImage3 = ViewLookup.findChildViewById(this, 2131296468) as CoinImageCardView?
                if (coinImage3 != null) {
                    missingId = 2131296469
                    val coinImage4 = ViewLookup.findChildViewById(this, 2131296469) as CoinImageCardView?
                    if (coinImage4 != null) {
                        missingId = 2131296483
                        val coinsTotalAvgPrice = ViewLookup.findChildViewById(this, 2131296483) as TextView?
                        if (coinsTotalAvgPrice != null) {
                            return@run UserCollectionHeaderBinding(
                                this, coinImage1, coinImage2, coinImage3, coinImage4, coinsTotalAvgPrice
                            )
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }
    /**
     * Declared after binding because property initialisers run in order, and placing it above
     * binding would read binding before it is assigned.
     */
    val coinImageViews: List<CoinImageCardView> = listOf(
        binding.coinImage1, binding.coinImage2, binding.coinImage3, binding.coinImage4
    )

    fun setCoinImages(images: List<ImageSource>) {
        // Loops over the four slots rather than over the images, so images past the fourth are
        // ignored and empty slots get null; for example, two images fill slots one and two, and
        // slots three and four receive null.
        coinImageViews.forEachIndexed { index, imageView ->
            imageView.loadImage(images.getOrNull(index))
        }
    }

    fun setCoinsTotalAvgPrice(price: UiText) {
        binding.coinsTotalAvgPrice.bindTextOrHide(price)
    }
}
