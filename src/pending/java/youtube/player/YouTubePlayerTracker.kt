/*
 * Records the latest player reports from four overridden callbacks into properties that only this
 * class can write. Each callback overwrites its field, so only the newest value is kept.
 * fullscreen is never changed here and stays false.
 */
package youtube.player

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import hd.b_2
import id.a_2

internal class YouTubePlayerTracker : a_2() {

    internal var isPlaying = false
        private set

    /**
     * Stays 0f until the first rate report arrives.
     */
    internal var playbackRate = 0f
        private set

    internal var videoId: String? = null
        private set

    internal var error: PlayerConstants.PlayerError? = null
        private set

    internal var fullscreen = false
        private set

    override fun d(youTubePlayer: b_2, playbackRate: Float) {
        this.playbackRate = playbackRate
    }

    override fun e(youTubePlayer: b_2, videoId: String) {
        this.videoId = videoId
    }

    override fun g(youTubePlayer: b_2, state: PlayerConstants.PlayerState) {
        // Other states, such as BUFFERING, leave isPlaying unchanged.
        when (state) {
            PlayerConstants.PlayerState.PLAYING -> isPlaying = true
            PlayerConstants.PlayerState.PAUSED -> isPlaying = false
            PlayerConstants.PlayerState.ENDED -> isPlaying = false
            else -> {}
        }
    }

    // Only the HTML5 player error is remembered; other errors are ignored.
    override fun h(youTubePlayer: b_2, error: PlayerConstants.PlayerError) {
        // error is never reset, so it keeps the last HTML5 error even after playback resumes.
        when (error) {
            PlayerConstants.PlayerError.HTML_5_PLAYER -> {
                this@YouTubePlayerTracker.error = error
            }

            else -> {}
        }
    }
}
