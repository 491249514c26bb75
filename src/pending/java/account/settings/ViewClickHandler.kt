/*
 * One click listener serves several screens. The integer kind chooses a branch, and each branch
 * casts target to the type it expects before acting on it. Each kind must be paired with a target
 * of that branch's type, because a mismatch throws ClassCastException when the view is clicked.
 * Any kind above 6 falls to the last branch, which treats target as a CaptureUserPhotoFragment.
 */
package account.settings

import android.view.View
import androidx.lifecycle.viewModelScope
import app.camera3.BaseCameraFragment
import app.camera3.BaseCameraViewModel
import app.capture.userphoto.CaptureUserPhotoFragment
import app.navigation2.hideKeyboard
import app.update2.AppUpdateMandatoryDialogFragment
import coin.identifier.app.view.fragment.main.home.HomeTabFragment
import coin.identifier.core.navigation.route.search.SearchCoinSource
import crop.CropClickedContinuation
import crop.CropCoinImageFragment
import editprofile.DefaultConfig
import editprofile.EditProfileFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import search.SearchCoinRoute

/**
 * Click listener shared by several screens; [kind] selects the action run on [target].
 */
class ViewClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as ChatBotRemoteApiManager).onButtonClick()
            }

            1 -> {
                // Click event on the button to open search
                val tabFragment = target as HomeTabFragment
                // The view's transition name serves as the shared-element name, pairing the
                // clicked view with the matching view on the search screen.
                val searchSource = view.transitionName
                val searchSharedViews =
                    androidx.navigation.fragment.FragmentNavigatorExtras(view to searchSource)
                val viewModel = tabFragment.viewModel
                // The tracker is notified before the navigation call.
                viewModel.searchTracker.onSearchOpened()
                viewModel.navigate(SearchCoinRoute(SearchCoinSource.MAIN, null), extras = searchSharedViews)
            }

            2 -> {
                val profileFragment = target as EditProfileFragment
                // The keyboard is hidden before the dialog is shown.
                profileFragment.hideKeyboard()
                profileFragment.viewModel.showDialog(DefaultConfig.DEFAULT)
            }

            3 -> {
                val cropFragment = target as CropCoinImageFragment
                // Clicks made before the image has loaded do nothing.
                if (cropFragment.binding.cropView.isImageLoaded()) {
                    // The size and crop region are read here, on the main thread, before the work
                    // moves to Dispatchers.IO.
                    val originalImageSize = cropFragment.binding.cropView.originalImageSize
                    val cropRegion = cropFragment.binding.cropView.cropRegion
                    val viewModel = cropFragment.viewModel
                    val imageUri = viewModel.args.imageUri
                    // The crop work runs in the ViewModel's scope, so it is cancelled only when
                    // that ViewModel is cleared.
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = CropClickedContinuation(viewModel, imageUri, originalImageSize, cropRegion)
                    )
                }
            }
            // The stored callback is called with false.
            4 -> {
                (target as (Boolean) -> Unit).invoke(false)
            }
            5 -> {
                (target as AppUpdateMandatoryDialogFragment).presenter.onUpdateClick()
            }
            // The update call flips the front-camera flag atomically, so repeated clicks toggle
            // between the front and back cameras.
            6 -> {
                ((target as BaseCameraFragment).viewModel as BaseCameraViewModel).isFrontCamera.update { !it }
            }
            else -> {
                (target as CaptureUserPhotoFragment).viewModel.onCaptureClicked()
            }
        }
    }
}
