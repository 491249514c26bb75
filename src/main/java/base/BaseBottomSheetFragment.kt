package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.navigation2.handleNavCommand
import app.navigation3.NavigationCommand
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet dialog with the layout [layoutId]: [setupBottomSheet] and then [setupViews] run
 * when its view is created.
 */
abstract class BaseBottomSheetFragment(@LayoutRes layoutId: Int) : BottomSheetDialogFragment(layoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomSheet()
        setupViews()
    }

    /** Settings of the dialog and its bottom sheet. */
    open fun setupBottomSheet() {}

    open fun setupViews() {}

    fun handleCommand(command: NavigationCommand.RouteCommand) = handleNavCommand(command)
}
