package coin.identifier.features.base.camera.data.model

/** Which way a camera faces. */
enum class CameraType {
    FRONT,
    BACK
}
