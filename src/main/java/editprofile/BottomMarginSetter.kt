/*
 * Callback that sets the scroll container's bottom margin to the given inset.
 */
package editprofile

import android.view.ViewGroup
import coin.identifier.features.account.ui.databinding.FragmentEditProfileBinding

class BottomMarginSetter(val owner: FragmentEditProfileBinding): Function2<Boolean, Int, Unit> {
    override fun invoke(flag: Boolean , bottomInset: Int)
    {
        with(owner.scrollContainer)
        {
            // Precondition: the container's layout params must be margin params, or the cast
            // throws.
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = bottomInset
            // Reassigning the params makes the view request a new layout, so the new margin takes
            // effect.
            layoutParams = lp
        }
    }
}
