/*
 * A Material card that inflates the subscription item layout into itself and fails with the
 * resource name if any of its five expected child views is absent. It then sets a 16 dp corner
 * radius and an elevation from the elevation_custom attribute, falling back to 6 dp when that
 * attribute is unset.
 */
package coin.identifier.core.ui.view.subs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import coin.identifier.core.R
import com.google.android.material.card.MaterialCardView
import app.util.dpToPx
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * Passes 0 as the default style attribute, so only the theme, the XML attributes and the default
 * style resource below supply values.
 */
class SubscriptionBannerCard(context: Context, attrs: AttributeSet?) :
    MaterialCardView(context, attrs, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.subscription_item, this)
        // Every view of the inflated layout is required; a missing one fails with its resource name.
        ViewFinder.findChildViewById(this, 2131296378) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296378))
        ViewFinder.findChildViewById(this, 2131296379) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296379))
        ViewFinder.findChildViewById(this, 2131296380) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131296380))
        ViewFinder.findChildViewById(this, 2131297026) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131297026))
        ViewFinder.findChildViewById(this, 2131297027) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(2131297027))
        // 16 dp corner radius, converted by dpToPx.
        radius = dpToPx(16)
        // Used as the default style resource in the lookup below, so an elevation_custom value in
        // that style applies when the XML sets none.
        var style = R.style.Theme_MaterialComponents_Light_Dialog_Alert
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SubscriptionBannerCard, 0, style)
        cardElevation = ta.getDimension(
            R.styleable.SubscriptionBannerCard_elevation_custom,
            dpToPx(6)
        )
        // Recycled right after the single attribute read.
        ta.recycle()
    }
}
