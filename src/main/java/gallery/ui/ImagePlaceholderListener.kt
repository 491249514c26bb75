/*
 * Glide request listener that shows each loaded image over a solid background in the holder's
 * placeholder color.
 */
package gallery.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImagePlaceholderListener(
    private val holder: GalleryImagesAdapter.ImageViewHolder
) : RequestListener<Drawable> {

    /**
     * Wraps the result in a LayerDrawable with the color layer below the image, delivers it to the
     * target with no transition, and returns true so Glide does not also set the plain resource.
     * With a null target nothing is shown.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val color = ShapeDrawable()
        color.paint.color = holder.placeholderColor

        val layerDrawable = LayerDrawable(arrayOf(color, resource))
        target?.onResourceReady(layerDrawable, null)
        return true
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves failure handling to Glide, such as showing any error drawable set
        // on the request.
        return false
    }

}
