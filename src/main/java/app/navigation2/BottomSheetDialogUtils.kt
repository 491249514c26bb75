package app.navigation2

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetDialogUtils {
    /** The back key runs [onBackPressed] instead of the dialog's own back handling. */
    fun setBackKeyHandler(dialog: Dialog, onBackPressed: () -> Unit) {
        dialog.setOnKeyListener(DialogKeyListener(onBackPressed))
    }

    /** The back key dismisses the dialog. */
    fun setDefaultBackKeyHandler(dialog: Dialog) {
        setBackKeyHandler(dialog) { dialog.dismiss() }
    }

    /** Opens a bottom sheet dialog fully expanded; other dialogs are left as they are. */
    fun expandBottomSheet(dialog: Dialog) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
