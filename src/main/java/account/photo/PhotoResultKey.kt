package account.photo

/** The profile screen's name for the avatar options sheet's result key. */
object PhotoResultKey {
    val AVATAR_PHOTO = AvatarPhotoOptionResult
}
