/*
 * Shows one coin side as either a clickable placeholder or a circle-cropped photo with a clear
 * button, inside an inflated CoinSide layout. Two placeholder drawables are read from XML
 * attributes, and activeState picks which of them is used, both in the placeholder view and as
 * Glide's placeholder while a photo loads. setImage switches to the photo view and loads the image
 * through loadPreview, which shows the clear button only once the resource is ready.
 * setActiveState, which the clear button also runs, drops any current photo and goes back to the
 * placeholder.
 */
package coin.identifier.features.identification.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import coin.identifier.R
import com.bumptech.glide.RequestBuilder
import app.navigation3.ImageSource
import app.navigation2.addResourceListener
import app.databinding.CoinSideBinding
import viewext.getLayoutInflater
import viewext.loadImage

class CoinSidePreviewView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val binding: CoinSideBinding
    /**
     * Both placeholder ids fall back to Resources.ID_NULL when the attribute is not set in XML.
     */
    private val emptyPlaceholderRes: Int
    private val activePlaceholderRes: Int

    private var activeState = false
        get() = field
        set(value) {
            field = value
        }
    private var currentImage: ImageSource? = null
        get() = field
        set(value) {
            field = value
        }

    private val placeholderRes: Int
        @DrawableRes get() = if (activeState) activePlaceholderRes else emptyPlaceholderRes

    init {
        binding = CoinSideBinding.inflate(getLayoutInflater(), this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoinSidePreview, 0, 0)
        emptyPlaceholderRes = typedArray.getResourceId(
            R.styleable.CoinSidePreview_empty_placeholder,
            Resources.ID_NULL
        )
        activePlaceholderRes = typedArray.getResourceId(
            R.styleable.CoinSidePreview_active_placeholder,
            Resources.ID_NULL
        )
        // Both ids are read before recycle, because the typed array must not be used after it is
        // recycled.
        typedArray.recycle()

        // The view starts in the active state, so the active placeholder is the first one shown.
        setActiveState(true)
    }

    // Its JVM name differs from the activeState property's private setter.
    @JvmName("applyActiveState")
    fun setActiveState(activeState: Boolean) = with(binding) {
        // The photo views are reset only when a photo is set; otherwise only the placeholder part
        // below runs.
        if (currentImage != null) {
            currentImage = null
            clearBtn.visibility = View.GONE
            previewImage.setImageDrawable(null)
            previewImage.visibility = View.GONE
        }
        this@CoinSidePreviewView.activeState = activeState
        // The clear button is hidden in both cases, because it belongs to a loaded photo.
        clearBtn.visibility = View.GONE
        placeholderImage.visibility = View.VISIBLE
        placeholderImage.setImageResource(placeholderRes)
    }

    fun setImage(image: ImageSource) = with(binding) {
        // Setting an equal image again returns early, so Glide does not load it a second time.
        if (image == currentImage) return@with
        currentImage = image
        previewImage.visibility = View.VISIBLE
        placeholderImage.visibility = View.GONE
        previewImage.loadImage(image) {
            loadPreview(this@CoinSidePreviewView, this)
        }
    }

    fun setOnClearSidePhotoClickListener(listener: OnClickListener) = binding.clearBtn.setOnClickListener {
        // Passing the current activeState keeps the state as it is and only removes the photo;
        // this runs before the caller's listener, so that listener already sees the placeholder.
        setActiveState(activeState)
        listener.onClick(it)
    }

    fun setOnEmptyPhotoClickListener(listener: OnClickListener) = binding.placeholderImage.setOnClickListener(listener)

    companion object {
        // The clear button becomes visible only in onResourceReady, so a failed load leaves it
        // hidden and the placeholder drawable in place.
        fun loadPreview(self: CoinSidePreviewView, builder: RequestBuilder<Drawable>) = builder
            .placeholder(
                self.placeholderRes
            )
            .circleCrop()
            .addResourceListener(
                onResourceReady = {
                    self.binding.clearBtn.visibility = View.VISIBLE
                    false
                },
                onLoadFailed = { false }
            )
    }
}
