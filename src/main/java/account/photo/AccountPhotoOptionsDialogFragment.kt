/*
 * Bottom sheet offering camera, gallery and delete choices for an account photo. setupViews reads
 * the route arguments from the navigation back stack, hides the delete row when the arguments
 * disallow it, and then wires each option view to setResultOnClick with its AvatarPhotoOption.
 */
package account.photo

import androidx.core.view.isGone
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import app.navigation.route.AvatarPhotoOptionsDialogRoute
import base.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.features.account.ui.R
import coin.identifier.features.account.ui.databinding.DialogFragmentAccountPhotoOptionsBinding
import coin.identifier.features.account.ui.photo.AvatarPhotoOption

class AccountPhotoOptionsDialogFragment :
    BaseBottomSheetFragment(R.layout.dialog_fragment_account_photo_options) {

    val binding by viewBinding(DialogFragmentAccountPhotoOptionsBinding::bind)

    override fun setupViews() {
        // The arguments come from this route's back stack entry. getBackStackEntry throws if no
        // AvatarPhotoOptionsDialogRoute entry is on the stack.
        val args = findNavController()
            .getBackStackEntry<AvatarPhotoOptionsDialogRoute>()
            .toRoute<AvatarPhotoOptionsDialogRoute>()
        // isGone removes the delete row from the layout, not just from view, whenever
        // hasDeleteOption is false.
        binding.optionDelete.isGone = args.hasDeleteOption.not()

        // Each option view reports its choice when clicked.
        val result = AvatarPhotoOptionResult
        with(binding) {
            setResultOnClick(optionCamera, result, AvatarPhotoOption.TAKE_FROM_CAMERA)
            setResultOnClick(optionGallery, result, AvatarPhotoOption.CHOOSE_FROM_GALLERY)
            setResultOnClick(optionDelete, result, AvatarPhotoOption.DELETE)
        }
    }
}
