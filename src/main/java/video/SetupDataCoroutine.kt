/*
 * Binds a VideoActivity's screen to its view model's flows while the activity is at least started.
 * Two child coroutines run side by side. One turns each playerState value into a player call or an
 * error dialog, and the other shows or hides the no-connection label from networkAvailable. The
 * activity's fullscreen flag is shared between the branches: a Video state sets it so the video is
 * loaded only once, and an Error state clears it. setupData suspends inside repeatOnLifecycle, so
 * it must be called from a coroutine.
 */
package video

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import coin.identifier.R
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.features.video.ui.VideoActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import kotlinx.coroutines.launch

class SetupDataCoroutine(private val activity: VideoActivity) {
    /**
     * Kept so that a second Error state does not open another dialog on top of one that is still
     * showing.
     */
    private var errorDialog: AlertDialog? = null
    suspend fun setupData() {
        // Both collectors start each time the activity reaches STARTED and are cancelled when it
        // drops below that state.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                activity.viewModel.playerState.collect { state ->
                    when (state) {
                        PlayerState.Loading -> {
                            // Nothing to do while loading
                        }

                        is PlayerState.Video -> {
                            val videoId = state.videoId
                            // If onReady has not stored a player yet, this Video state is dropped
                            // without loading anything.
                            activity.youTubePlayer?.let { youTubePlayer ->
                                if (!activity.fullscreen) {
                                    activity.fullscreen = true
                                    // The library helper loads and plays the video when the
                                    // lifecycle is resumed, and only cues it otherwise, starting
                                    // at 0 seconds.
                                    youTubePlayer.loadOrCueVideo(
                                        activity.lifecycle,
                                        videoId,
                                        0f
                                    )
                                }
                                // Runs on every Video state, even when the video was already
                                // loaded.
                                activity.resources?.let {
                                    activity.handleOrientation(it.configuration.orientation)
                                }
                            }
                        }

                        is PlayerState.Error -> {
                            // Cleared so the next Video state reaches loadOrCueVideo again.
                            activity.fullscreen = false
                            // Returning from the lambda skips only this value, and collection goes
                            // on.
                            if (errorDialog?.isShowing == true) return@collect
                            // The title and text come from mapping the throwable. The dialog can't
                            // be cancelled, so only the button closes it, and
                            // ErrorDialogDismissListener handles the dismissal.
                            state.throwable
                                .let { ErrorMessageUi.fromThrowable(it) }
                                .let { errorMessage ->
                                    MaterialAlertDialogBuilder(activity, 0)
                                        .setTitle(errorMessage.titleResId)
                                        .setMessage(errorMessage.textResId)
                                        .setPositiveButton(
                                            R.string.dialog_error_action_button_text,
                                            DialogInterface.OnClickListener { _, _ ->
                                                // Does nothing
                                            })
                                        .setCancelable(false)
                                        .setOnDismissListener(ErrorDialogDismissListener(activity))
                                        .also { errorDialogBuilder ->
                                            errorDialog = errorDialogBuilder.show()
                                        }
                                }
                        }
                    }
                }
            }
            // Shows the label whenever networkAvailable emits false.
            launch {
                activity.viewModel.networkAvailable.collect { hasNetwork ->
                    activity.binding.noInternetConnectionLabel.isVisible = !hasNetwork
                }
            }
        }
    }
}
