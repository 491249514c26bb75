package coin.identifier.core.navigation.route.identification

/** Where a coin photo came from: the camera or the gallery. */
enum class ImageSourceType {
    CAMERA,
    GALLERY
}
