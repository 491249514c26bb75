package app.identification

import app.detection.ObjectDetector

sealed interface CoinHintState {
    data object Undefined : CoinHintState

    // no coin found in the frame
    data object NoCoins : CoinHintState

    // at least one coin found; boxes holds one detection box per coin
    data class HasCoins(val boxes: List<ObjectDetector.DetectionResultBox>) : CoinHintState

    /**
     * Both failures lead to the same looking-for-a-coin hint as NoCoins and Undefined.
     */
    sealed interface DetectionFailure : CoinHintState {
        data object InitError : DetectionFailure
        data object FrameError : DetectionFailure
    }
}
