package app.image

import android.util.Size
import image.ImageSource2

/** Reads an image file's size from its header, without decoding the pixels. */
interface ImageSizeUtils {
    fun getImageSize(path: String): Size

    fun readSize(decodeSource: ImageSource2.FilePathSource): Size
}
