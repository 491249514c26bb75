/*
 * Pairs a player view with a mutable setup flag.
 */
package youtube.player

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

internal class YouTubePlayerHolder(
    internal val targetView: YouTubePlayerView,
) {

    internal var initialized = false
    /**
     * LinkedHashSet keeps insertion order and ignores a callback added twice.
     */
    internal val pendingCallbacks = LinkedHashSet<YouTubePlayerCallback>()

}
