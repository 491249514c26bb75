package userphoto

import app.requestkey.RequestKeyHolder
import java.io.File

/** The key under which the user-photo crop screen hands the cropped photo file back. */
class RequestKeys(requestKey: String) : RequestKeyHolder<File>(requestKey) {
    companion object {
        @JvmField
        val USER_PHOTO_PATH = RequestKeys("PhotoResult")
    }
}
