package viewext

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/** Fades the loaded image in (the image loaders' builder blocks call it). */
fun RequestBuilder<Drawable>.crossfade(enabled: Boolean): RequestBuilder<Drawable> =
    if (enabled) transition(DrawableTransitionOptions.withCrossFade()) else this
