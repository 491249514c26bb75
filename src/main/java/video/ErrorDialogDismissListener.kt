package video

import android.content.DialogInterface
import coin.identifier.features.video.ui.VideoActivity

/**
 * Closes the video screen when its error dialog is dismissed.
 */
class ErrorDialogDismissListener(private val activity: VideoActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.finish()
    }
}
