package coin.identifier.features.identification.data.model

/** Where a coin photo came from; UNKNOWN when that was not stored. */
enum class ImageSource {
    CAMERA,
    GALLERY,
    UNKNOWN
}
