/*
 * Forwards the YouTube player's callbacks to VideoActivity and its view model. onReady stores the
 * player that SetupDataCoroutine needs before it can load a video. onStateChange reports playback
 * to the view model at most once while isPlaying stays true. onError turns the player error into
 * an Error player state, which the activity then shows as a dialog.
 */
package video

import timber.log.Timber
import androidx.lifecycle.viewModelScope
import coin.identifier.features.video.ui.VideoActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class YouTubePlayerListener(private val activity: VideoActivity) : AbstractYouTubePlayerListener() {
    // Player is ready: keep it and flag it in the view model
    override fun onReady(youTubePlayer: YouTubePlayer) {
        activity.youTubePlayer = youTubePlayer
        activity.viewModel.isInitalized.value = true
    }

    // Player state changed: report the first playback once
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        if (state == PlayerConstants.PlayerState.PLAYING) {
            activity.viewModel.run {
                // Only the false-to-true change reports. Later PLAYING events, such as after a
                // pause, find the flag already true and are skipped.
                if (isPlaying.compareAndSet(false, true)) {
                    // With no contentId nothing is reported, but isPlaying still stays true.
                    videoArgs.contentId?.let { contentId ->
                        onPlayerVideoPlaying(contentId)
                    }
                }
            }
        }
    }

    // Player failed: publish the error state
    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerError
    ) {
        Timber.d("YouTubePlayerListener: onError: ${error.name}")
        IllegalStateException("YoutubePlayerView error: ${error.name}").let { YoutubePlayerViewException ->
            activity.viewModel.run {
                // Replaces any earlier state. The error's name travels only in the exception
                // message.
                _playerState.update { PlayerState.Error(YoutubePlayerViewException) }
            }
        }
    }
}
