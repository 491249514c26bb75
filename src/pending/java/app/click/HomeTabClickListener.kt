/*
 * Serves several screens with one View.OnClickListener: kind picks the branch, and target is cast
 * to the type that branch expects. Kind 0 runs a lambda. Kinds 1 to 4 call into a capture
 * fragment, a feedback holder, a search fragment and a user-data fragment. Any other kind treats
 * target as a crop-photo fragment.
 */
package app.click

import android.view.View
import app.identification.CaptureCoinsFragment
import app.coininfo.CoinUserDataFragment
import app.coininfo.ui2.CoinProfileAdapter
import app.navigation2.hideKeyboard
import app.search.ui.SearchCoinsFragment
import app.screens.PaywallScreen
import userphoto.crop.CropUserPhotoFragment

// Runs the click action selected by kind on the given target.
class HomeTabClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // A target that does not match its kind fails with ClassCastException only when
            // clicked, not at construction.
            0 -> with(target as () -> Unit) {
                this()
            }
            1 -> (target as CaptureCoinsFragment).getCameraViewModel().onCaptureClick()
            2 -> with (target as CoinProfileAdapter.UserFeedbackViewHolder) {
                onFeedbackYes.invoke()
            }
            3 -> with(target as SearchCoinsFragment) {
                hideKeyboard()
                startViewModel()
            }
            4 -> with(target as CoinUserDataFragment) {
                hideKeyboard()
                startViewModel()
            }
            else -> with (target as CropUserPhotoFragment) {
                val state = viewModel
                // Opens the paywall only while loadingState is false, so taps made during loading
                // do nothing.
                if (!state.loadingState.value) {
                    state.navigateTo(PaywallScreen, state.source::class, true)
                }
            }
        }
    }
}
