package coin.identifier.core.data.model

/**
 * The folders under the app's external Pictures directory that hold its image files
 * (app.imagestore.ImageFileStore).
 *
 * [usedForGalleryPreview]: the camera screens' gallery button shows the newest file of these
 * folders, so it is set for the two that hold camera captures.
 */
enum class ImageFileDir(val usedForGalleryPreview: Boolean) {
    CAPTURE_COINS(true),
    CAPTURE_USER_PHOTOS(true),
    CROPPED_COINS(false),
    TEMP(false);

    /**
     * The folder: the code gives no name, so it is the entry name in lower case, under "images", since a path
     * holding "/image" is a local one (app.identification.storage.CoinImageMappers).
     */
    val directoryName: String get() = "images/" + name.lowercase()
}
