// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which is published outside the registry: an image view
// that shows the picture as an ImageView does, without PhotoView's pinch-zoom gestures.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle)
