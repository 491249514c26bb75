/*
 * Builds a Glide request for the given image source, lets the caller adjust it, then loads it into
 * this image view; the middle variant passes MIDDLE into the same path.
 */
package viewext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coin.identifier.core.ui.ext.view.ImageSizeUi
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import imageurl.ImageUrlFormatter
import app.navigation3.ImageSource
import app.navigation3.ImageSource.ComplexRemote
import app.navigation3.ImageSource.Local
import app.navigation3.ImageSource.NoImage
import app.navigation3.ImageSource.Remote
import app.navigation3.ImageSource.Res

/**
 * Size matters only for ComplexRemote; every other source ignores it. The builder's result is
 * not used, so it may return anything.
 */
internal fun ImageView.loadImage(
    imageSource: ImageSource,
    size: ImageSizeUi = ImageSizeUi.BIG,
    builder: (RequestBuilder<Drawable>.() -> Any?) = {}
) {
    // Each branch starts its request from Glide.with on this view, so every branch yields the same
    // RequestBuilder type.
    val request = when (imageSource) {
        is Remote -> {
            Glide.with(this)
                .load(imageSource.url)
        }

        is ComplexRemote -> {
            // The image path is formatted into a size-specific URL template; BIG and MIDDLE differ
            // only in the size query value.
            val rawUrl = when (size) {
                ImageSizeUi.BIG -> {
                    ImageUrlFormatter.format(
                        imageSource.imagePath,
                        "https://cdn.images.example%s?size=Lx3"
                    )
                }

                ImageSizeUi.MIDDLE -> {
                    ImageUrlFormatter.format(
                        imageSource.imagePath,
                        "https://cdn.images.example%s?size=Mx3"
                    )
                }
            }

            Glide.with(this)
                .load(rawUrl)
        }

        is Res -> {
            Glide.with(this)
                .load(imageSource.resId)
        }

        is Local -> {
            Glide.with(this)
                .load(imageSource.path)
        }

        is NoImage -> {
            // NoImage still goes through Glide with a null model, so the builder and the into call
            // apply as for real sources.
            Glide.with(this)
                .load(null as String?)
        }
    }

    // The builder configures the request in place; its result is not used
    builder.invoke(request)
    // This runs after the builder, so the caller's options are already on the request when it
    // starts.
    request.into(this)
}

internal fun ImageView.loadImageMiddle(
    imageSource: ImageSource,
    builder: (RequestBuilder<Drawable>.() -> Any?) = {}
) {
    loadImage(imageSource, ImageSizeUi.MIDDLE, builder)
}
