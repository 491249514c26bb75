/*
 * Drives a video screen's player state, starting at Loading and moving to Video for the route's
 * video id once the player is initialized and the network is up. If initialization does not arrive
 * within 8 seconds, the state becomes Error instead. A second collector catches the case where the
 * first wait ended while offline and promotes Loading to Video when the network returns. Nothing
 * in the class sets isInitalized, so leaving Loading depends on it being set to true through the
 * public flow.
 */
package video

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import videoroutes.VideoRoute
import base.BaseViewModel
import coin.identifier.core.utils.model.NetworkState
import explore.ExploreContentReadStatusRepository
import billing.connection.BillingConnection
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VideoActivityViewModel(
    savedState: SavedStateHandle,
    networkStateManager: BillingConnection,
    private val readStatusRepository: ExploreContentReadStatusRepository
) : BaseViewModel() {

    val videoArgs = savedState.toRoute<VideoRoute>()
    val _playerState = MutableStateFlow<PlayerState>(PlayerState.Loading)
    val playerState = _playerState.asStateFlow()

    /**
     * Starts eagerly with true, so the network counts as available until the billing connection
     * reports otherwise.
     */
    val networkAvailable = networkStateManager.networkState
        .map { it == NetworkState.AVAILABLE }
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val isInitalized = MutableStateFlow<Boolean>(false)
    val isPlaying = MutableStateFlow<Boolean>(false)

    init {
        viewModelScope.launch {
            // Wait until the player reports initialization, or give up after 8 seconds
            val player: Boolean = merge(
                isInitalized.filter { it },
                flow {
                    // If isInitalized is already true, first() takes that value at once; false
                    // comes out only when the delay wins.
                    delay(8000L)
                    emit(false)
                }
            ).first()

            // Offline at this point leaves the state at Loading for the second coroutine to
            // resolve.
            if (!networkAvailable.value) {
                return@launch
            }
            if (player) {
                _playerState.value = PlayerState.Video(videoArgs.videoId)
            } else {
                _playerState.value = PlayerState.Error(IllegalStateException("Player initialization timeout"))
            }
        }

        viewModelScope.launch {
            // Only later network changes matter here; the initial value is handled above
            val networkAvaliabiltyFlow = networkAvailable.drop(1)
            // combine waits for a value from both flows, so nothing runs until the network flag
            // actually changes. Only Loading is replaced, so a timeout Error is kept.
            combine(isInitalized, networkAvaliabiltyFlow) { playerInited: Boolean, networkAvaliable: Boolean ->
                if (networkAvaliable && playerInited) {
                    if (_playerState.value == PlayerState.Loading) {
                        _playerState.update {
                            PlayerState.Video(videoArgs.videoId)
                        }
                    }
                }
            }.collect()
        }
    }

    fun onPlayerVideoPlaying(videoId: String) {
        viewModelScope.launch {
            readStatusRepository.markAsRead(videoId)
        }
    }
}
