package video

import Tg.Logger
import androidx.lifecycle.viewModelScope
import coin.identifier.features.video.ui.VideoActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class YouTubePlayerListener(private val activity: VideoActivity) : id.a_2() {
    // Player is ready: keep it and flag it in the view model
    override fun a(youTubePlayer: hd.b_2) {
        activity.youTubePlayer = youTubePlayer
        activity.viewModel.videoPlayerState.value = true
    }

    // Player state changed: report the first playback once
    override fun g(youTubePlayer: hd.b_2, state: PlayerConstants.PlayerState) {
        if (state == PlayerConstants.PlayerState.PLAYING) {
            activity.viewModel.run {
                // compareAndSet lets only the first PLAYING report, even across repeated or
                // concurrent callbacks.
                if (playing.compareAndSet(false, true)) {
                    // Without a videoId nothing is reported, yet playing stays true, so later
                    // PLAYING states report nothing either.
                    videoArgs.videoId?.let { videoId ->
                        viewModelScope.launch(block = VideoPlayingReporter(this, videoId, null))
                    }
                }
            }
        }
    }

    // Player failed: publish the error state
    override fun h(
        youTubePlayer: hd.b_2,
        error: PlayerError
    ) {
        Logger.d("YouTubePlayerListener: onError: ${error.name}")
        IllegalStateException("YoutubePlayerView error: ${error.name}").let { YoutubePlayerViewException ->
            activity.viewModel.run {
                // This replaces any current state, including Video, which makes SetupDataCoroutine
                // show the error dialog.
                mutablePlayerState.update { PlayerState.Error(YoutubePlayerViewException) }
            }
        }
    }
}
