/*
 * Sets up a bottom sheet of photo choices for camera, gallery and delete. Each option view is
 * bound to PhotoOptionsHandler with its own PhotoOption, and the delete row is hidden when the
 * caller's arguments turn it off.
 */
package coin.identifier.features.account.ui.photo

import accountbinding.AccountPhotoOptionsBinding
import androidx.core.view.isGone
import base.BaseBottomSheetFragment
import coin.identifier.R
import photooptions.PhotoOption
import photooptions.PhotoOptionsHandler
import viewbinding.viewBinding

class AvatarPhotoOptionsBottomSheetFragment : BaseBottomSheetFragment(
    R.layout.dialog_fragment_account_photo_options
) {

    private val binding by viewBinding(AccountPhotoOptionsBinding::bind)

    override fun setupOptions() {
        // Delete stays visible unless HAS_DELETE_OPTION is explicitly false. With no arguments, or
        // no such key, the flag is true.
        val hasDeleteOption = arguments?.getBoolean("HAS_DELETE_OPTION", true) ?: true
        binding.optionDelete.isGone = !hasDeleteOption

        binding.optionCamera.bindOption(PhotoOptionsHandler, PhotoOption.TAKE_FROM_CAMERA)
        binding.optionGallery.bindOption(PhotoOptionsHandler, PhotoOption.CHOOSE_FROM_GALLERY)
        // The delete row is bound even when it is hidden, so its binding does not depend on the
        // flag.
        binding.optionDelete.bindOption(PhotoOptionsHandler, PhotoOption.DELETE)
    }

    companion object
}
