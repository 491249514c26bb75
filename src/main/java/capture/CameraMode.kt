package capture

/** How the coin camera frames the coin: corner marks (manual crop) or a round hole (auto crop). */
sealed class CameraMode {
    data object Corners : CameraMode()
    data object Hole : CameraMode()
}
