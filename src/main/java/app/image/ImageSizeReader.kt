/*
 * Reads an image file's pixel dimensions from its header through BitmapFactory, decoding bounds
 * only.
 */
package app.image

import android.graphics.BitmapFactory
import android.util.Size
import image.ImageSource2

class ImageSizeReader : ImageSizeUtils {

    override fun getImageSize(path: String): Size {
        val decodeSource = ImageSource2.FilePathSource(path)
        return readSize(decodeSource)
    }

    override fun readSize(decodeSource: ImageSource2.FilePathSource): Size {
        val options = BitmapFactory.Options()
        // Only outWidth and outHeight get filled; when decoding fails, BitmapFactory sets them to
        // -1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(decodeSource.filepath, options)
        return Size(options.outWidth, options.outHeight)
    }

}
