/*
 * Models the video screen's states: loading, failure carrying an IllegalStateException, or a ready
 * video identified by its id.
 */
package video

sealed class PlayerState {
    data object Loading : PlayerState() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data class Error(val throwable: IllegalStateException) : PlayerState()

    data class Video(val videoId: String) : PlayerState()

}
