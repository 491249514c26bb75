package coin.identifier.features.account.ui.photo

/** The avatar's options (AccountPhotoOptionsDialogFragment): a new photo from the camera or the gallery, or none. */
enum class AvatarPhotoOption {
    TAKE_FROM_CAMERA,
    CHOOSE_FROM_GALLERY,
    DELETE,
}
