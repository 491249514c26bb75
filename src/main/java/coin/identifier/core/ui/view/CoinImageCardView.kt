/*
 * Builds a Material card that inflates its own layout and exposes the bound image view. Images are
 * loaded into it through a static helper, which the instance method and outside callers share.
 */
package coin.identifier.core.ui.view

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import app.ui.binding3.ImageCardBinding
import viewext.getLayoutInflater
import viewext.loadImageMiddle
import app.navigation3.ImageSource as IImageSource

class CoinImageCardView constructor(context: Context, attrs: AttributeSet?) :
    MaterialCardView(context, attrs, 0) {
    /**
     * Initialized during construction, right after the MaterialCardView constructor runs, so the
     * binding exists before any caller can load an image.
     */
    val binding: ImageCardBinding = initView()

    private fun initView(): ImageCardBinding {
        // Inflates the card layout into this view and binds its image.
        getLayoutInflater().inflate(2131493139, this)
        val image: AppCompatImageView = ViewBindings.findChildViewById(this, 2131296753)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131296753)
            )
        val binding = ImageCardBinding(this, image)
        return binding
    }

    /** Shows [source], or no image when it is null. */
    fun loadImage(source: IImageSource?) = loadImage(this, source)

    companion object {
        @JvmStatic
        fun loadImage(imageView: CoinImageCardView, source: IImageSource?) {
            val binder = imageView.binding

            // A null source is shown as NoImage, while the lambda still hands back the original,
            // possibly null, source.
            binder.imageView.loadImageMiddle(source ?: IImageSource.NoImage) { source }
        }
    }
}
